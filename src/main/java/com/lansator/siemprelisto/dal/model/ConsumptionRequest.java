package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;

/**
 * Body of SiempreListoAPI.validateBenefit and validatePrize. No screen builds one yet, so it holds no field; whoever sends one adds the fields it sends.
 */
public class ConsumptionRequest implements Serializable {
}
