package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;

/**
 * Body of SiempreListoAPI.updatePassword (the new password). No screen builds one yet, so it
 * holds no field; whoever sends one adds the fields it sends.
 */
public class PasswordUpdate implements Serializable {
}
