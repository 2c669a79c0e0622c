package com.lansator.siemprelisto.dal;

/**
 * Payloads arrive as plain Objects, so implementations must cast them.
 */
public interface ResultHandler {

    void handleSuccess(final Object data);

    void handleError(final Object data);

    void handleEvent(final Object data);

}
