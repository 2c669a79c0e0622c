/*
 * Lets an implementer expose a Date that callers can read and replace.
 */
package com.lansator.siemprelisto.dal.interfaces;

import java.util.Date;

public interface DateAccessor {
    Date getDate();
    void setDate(Date date);
}
