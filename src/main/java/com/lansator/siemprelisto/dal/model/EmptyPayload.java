package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;

/**
 * Has no fields, so Gson writes it as an empty JSON object.
 */
public class EmptyPayload implements Serializable {
}
