package com.lansator.siemprelisto.dal.model;

import java.io.Serializable;

/**
 * Body of SiempreListoAPI.purchaseOffer (the purchase data). No screen builds one yet, so it
 * holds no field; whoever sends a purchase adds the fields it sends.
 */
public class PurchaseRequest implements Serializable {
}
