/*
 * A single-instance PreferenceStore with empty put and write, isSet always false and get always
 * returning one fixed string; remove just calls write, so no call stores anything.
 */
package com.lansator.siemprelisto.business.log;

import com.lansator.siemprelisto.dal.PreferenceStore;

public class AppLogger implements PreferenceStore {

    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {

    }

    @Override
    public void put(String key, String value) {

    }

    @Override
    public boolean isSet() {
        return false;
    }

    @Override
    public String get() {
        return "100preListo";
    }

    @Override
    public void remove(String key) {
        write("100preListo", key);
    }

    public void write(String value, String key) {

    }

}
