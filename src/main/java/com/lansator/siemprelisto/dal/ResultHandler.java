/*
 * Declares post for an event plus register and unregister for subscribers, all typed as Object.
 */
package com.lansator.siemprelisto.dal;

public interface ResultHandler {

    void post(final Object event);

    void register(final Object subscriber);

    void unregister(final Object subscriber);

}
