// Stand-in for Azure Notification Hubs (not the real library): one registration of a device with a hub.
package com.microsoft.windowsazure.messaging;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Registration {

    private final String registrationId;
    private final String pnsHandle;
    private final List<String> tags;

    Registration(String registrationId, String pnsHandle, String... tags) {
        this.registrationId = registrationId;
        this.pnsHandle = pnsHandle;
        this.tags = Collections.unmodifiableList(Arrays.asList(tags));
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getPNSHandle() {
        return pnsHandle;
    }

    public List<String> getTags() {
        return tags;
    }
}
