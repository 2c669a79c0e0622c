package com.lansator.siemprelisto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateDeserializerTest {

    @Test
    public void readsTheServersDatesAndRefusesOthers() {
        DateDeserializer deserializer = new DateDeserializer();
        Date date = deserializer.deserializeDate(new JsonPrimitive("2016-05-10"), Date.class, null);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(2016, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, calendar.get(Calendar.MONTH));
        assertEquals(10, calendar.get(Calendar.DAY_OF_MONTH));

        assertThrows(JsonParseException.class,
                () -> deserializer.deserializeDate(new JsonPrimitive("mañana"), Date.class, null));
    }
}
