// Stand-in for Azure Notification Hubs (not the real library): each hub keeps its registrations in memory.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NotificationHub {

    /** Registrations by hub path, shared by every NotificationHub object of that hub. */
    private static final Map<String, List<Registration>> HUBS = new HashMap<>();

    private final String notificationHubPath;
    private final String connectionString;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        this.notificationHubPath = notificationHubPath;
        // Neither the connection string nor the context is used. Nothing reaches the service, and
        // registrations last only while the process runs.
        this.connectionString = connectionString;
    }

    /** Registers the handle with the tags, replacing its earlier registration in this hub. */
    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        // Each call makes a new random id, where the library updates the registration and keeps
        // the id it stored for the device.
        final Registration registration = new Registration(UUID.randomUUID().toString(), pnsHandle, tags);
        synchronized (HUBS) {
            final List<Registration> registrations = registrations();
            removeHandle(registrations, pnsHandle);
            registrations.add(registration);
        }
        return registration;
    }

    /** Removes every registration of the handle from this hub. */
    public void unregisterAll(String pnsHandle) throws Exception {
        synchronized (HUBS) {
            removeHandle(registrations(), pnsHandle);
        }
    }

    /** Stand-in only: this hub's registrations, oldest first. */
    public List<Registration> getRegistrations() {
        synchronized (HUBS) {
            return Collections.unmodifiableList(new ArrayList<>(registrations()));
        }
    }

    private List<Registration> registrations() {
        List<Registration> registrations = HUBS.get(notificationHubPath);
        if (registrations == null) {
            registrations = new ArrayList<>();
            HUBS.put(notificationHubPath, registrations);
        }
        return registrations;
    }

    private static void removeHandle(List<Registration> registrations, String pnsHandle) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().getPNSHandle().equals(pnsHandle)) {
                it.remove();
            }
        }
    }
}
