package com.lansator.siemprelisto.dal;

/**
 * Payloads arrive as plain Objects, so implementations must cast them.
 */
public interface ResultHandler {

    void handleSuccess(final Object data);

    void register(final Object subscriber);

    void unregister(final Object subscriber);

}
