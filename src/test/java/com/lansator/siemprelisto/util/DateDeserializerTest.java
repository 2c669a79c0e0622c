/*
 * Feeds DateDeserializer.deserializeDate single JSON strings in the forms the server sends. It
 * checks each result against calendars built in the default time zone or in GMT. A null context is
 * enough for every form tested.
 */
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
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateDeserializerTest {

    @Test
    public void readsTheServersDatesAndRefusesOthers() {
        DateDeserializer deserializer = new DateDeserializer();
        // A bare date gives that calendar day in the default time zone.
        Date date = deserializer.deserializeDate(new JsonPrimitive("2016-05-10"), Date.class, null);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(2016, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, calendar.get(Calendar.MONTH));
        assertEquals(10, calendar.get(Calendar.DAY_OF_MONTH));

        assertThrows(JsonParseException.class,
                () -> deserializer.deserializeDate(new JsonPrimitive("mañana"), Date.class, null));
    }

    @Test
    public void keepsTheTimeOfADateThatHasOne() {
        DateDeserializer deserializer = new DateDeserializer();
        Calendar local = new GregorianCalendar(2017, Calendar.MAY, 2, 14, 30);
        // With no offset, the time is read as local time.
        assertEquals(local.getTime(), deserializer.deserializeDate(new JsonPrimitive("2017-05-02T14:30:00"), Date.class, null));
        // The trailing Z is expected not to shift the time: the result is the same local 14:30
        // plus the 123 ms.
        assertEquals(local.getTimeInMillis() + 123,
                deserializer.deserializeDate(new JsonPrimitive("2017-05-02T14:30:00.123Z"), Date.class, null).getTime());

        Calendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        gmt.clear();
        gmt.set(2017, Calendar.MAY, 2, 14, 30);
        // An offset is applied: 09:30 at -0500 is 14:30 GMT, the same instant as the Server.fmt
        // form on the next line.
        assertEquals(gmt.getTime(), deserializer.deserializeDate(new JsonPrimitive("2017-05-02T09:30:00-0500"), Date.class, null));
        assertEquals(gmt.getTime(), deserializer.deserializeDate(new JsonPrimitive("Tue May 02 14:30:00 GMT 2017"), Date.class, null));
    }
}
