/*
 * Put and remove are keyed, while isSet and get take no key.
 */
package com.lansator.siemprelisto.dal;

/**
 * A store of preferences.
 */
public interface PreferenceStore {

    void put(String key, String value);

    void remove(String key);

    boolean isSet();

    String get();
}
