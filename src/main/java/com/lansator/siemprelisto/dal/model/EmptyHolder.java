/*
 * Declares no fields and, unlike EmptyEntity, is not Serializable.
 */
package com.lansator.siemprelisto.dal.model;

public class EmptyHolder {

}
