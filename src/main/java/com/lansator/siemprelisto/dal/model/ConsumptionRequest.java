package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;

/**
 * Body of SiempreListoAPI.validateBenefit and validatePrize, which CodeValidationActivity sends
 * empty: the code travels in the path.
 */
public class ConsumptionRequest implements Serializable {
}
