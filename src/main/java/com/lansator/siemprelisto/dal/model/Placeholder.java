/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.lansator.siemprelisto.dal.model;

public class Placeholder {
}
