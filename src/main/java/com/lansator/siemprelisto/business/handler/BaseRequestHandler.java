/*
 * Common base for the request handlers: holds the remote client, the bus replies arrive on and the
 * channel results go to, as package-visible fields that subclasses use directly.
 */
package com.lansator.siemprelisto.business.handler;

import com.lansator.siemprelisto.dal.ResultHandler;
import com.lansator.siemprelisto.dal.rest.AuthService;

public abstract class BaseRequestHandler<T> {

    AuthService remoteClient;
    ResultHandler subscriptionBus;
    ResultHandler resultChannel;

    public BaseRequestHandler(ResultHandler resultChannel, ResultHandler subscriptionBus,
                              AuthService remoteClient) {
        this.resultChannel = resultChannel;
        this.subscriptionBus = subscriptionBus;
        this.remoteClient = remoteClient;
    }

    public abstract void execute(T request);
}
