package com.lansator.siemprelisto.business.bus;

import com.lansator.siemprelisto.dal.ResultHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Event bus backed by the green robot implementation.
 */
class GreenRobotBus implements ResultHandler {

    /**
     * Set once in the constructor; each instance owns its bus.
     */
    private EventBus eventBus;

    /**
     * Constructor.
     */
    public GreenRobotBus() {
        // A fresh EventBus rather than EventBus.getDefault(), so each GreenRobotBus keeps its
        // subscribers apart from the default bus and from the other instance.
        eventBus = new EventBus();
    }

    /**
     * Posts the event.
     * @param event the event.
     */
    @Override
    public void post(Object event) {
        eventBus.post(event);
    }

    /**
     * Registers the subscriber if it is not registered yet.
     * @param subscriber The subscriber.
     */
    @Override
    public void register(Object subscriber) {
        if (! eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    /**
     * Unregisters the subscriber if it is registered.
     * @param subscriber The subscriber.
     */
    @Override
    public void unregister(Object subscriber) {
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }
}
