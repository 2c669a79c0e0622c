/*
 * Holds one process-wide AuthService: a RestDataSource built with a Gson that parses dates through
 * DateDeserializer and reads or writes only fields marked @Expose. Both overloads end in the
 * three-argument one, and the two-argument form passes a null access token.
 */
package com.lansator.siemprelisto.dal.rest;

import com.lansator.siemprelisto.dal.PreferenceStore;
import com.lansator.siemprelisto.util.DateDeserializer;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class ApiClientFactory {
    private static AuthService instance;

    public static AuthService getInstance(String endpoint, PreferenceStore pref){
        return getInstance(endpoint, pref, null);
    }

    // The shared instance is built once; later arguments are ignored.
    public static AuthService getInstance(String endpoint, PreferenceStore pref, String accessToken){
        if (instance == null) {
            GsonBuilder builder = new GsonBuilder();

            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            builder.excludeFieldsWithoutExposeAnnotation();

            instance = new RestDataSource(endpoint, builder.create(), pref, accessToken);
        }
        return instance;
    }
}
