package com.lansator.siemprelisto.business.bus;

import com.lansator.siemprelisto.dal.ResultHandler;

/**
 * The way to get the event buses.
 */
public class BusFactory {

    /**
     * Two separate instances: events posted on one never reach subscribers of the other. Both live
     * for the whole process.
     */
    private static final ResultHandler defaultBus = new GreenRobotBus();
    private static final ResultHandler secondaryBus = new GreenRobotBus();

    /**
     * Gets the default bus.
     * @return The bus instance.
     */
    public static ResultHandler getDefaultBus() {
        return defaultBus;
    }

    /**
     * Gets the secondary bus.
     * @return The bus instance.
     */
    public static ResultHandler getSecondaryBus() {
        return secondaryBus;
    }
}
