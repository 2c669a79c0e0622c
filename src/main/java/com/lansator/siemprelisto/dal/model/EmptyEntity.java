/*
 * Declares no fields, so Gson writes an instance as an empty JSON object.
 */
package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;

public class EmptyEntity implements Serializable {

}
