package com.lansator.siemprelisto.util;

import com.lansator.siemprelisto.business.log.AppLogger;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Deserializes dates by trying each of the supported formats in order
 */
public class DateDeserializer implements JsonDeserializer<Date> {
    //region Constants
    private static final String[] DATE_FORMATS = new String[] {
            "EEE MMM dd HH:mm:ss z yyyy",
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "HH:mm:ss",
            "MM/dd/yyyy HH:mm:ss aaa",
            "MMM d',' yyyy H:mm:ss a",
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS",
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };
    //endregion

    //region Properties
    private final String tag = this.getClass().getSimpleName();
    //endregion

    public Date deserializeDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Formats are tried in order and the first that parses wins. parse accepts a leading match
        // and ignores trailing text, so the longer ISO patterns come before the shorter ones: an
        // earlier yyyy-MM-dd would take a date with its time and drop the time.
        for (String format : DATE_FORMATS) {
            try {
                // Locale.ENGLISH lets names such as "Mon" or "Jan" parse whatever the device
                // locale is.
                return new SimpleDateFormat(format, Locale.ENGLISH).parse(json.getAsString());
            } catch (ParseException e) {
                AppLogger.INSTANCE.put(tag, "This " + json.getAsString() + " cannot be parsed with " + format);
            }
        }
        // Reached only when no format matched; the message lists every supported format.
        throw new JsonParseException("Unparseable date: \"" + json.getAsString()
                + "\". Supported formats: \n" + Arrays.toString(DATE_FORMATS));
    }


    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return(deserializeDate(json, typeOfT, context));
    }
}
