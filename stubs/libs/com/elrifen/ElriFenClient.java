/*
 * Stand-in for the ElriFen customer-data-platform SDK (not served by the registry): the client that records the
 * app's events and the user's profile values. It keeps them in memory and writes them to the Android log; no
 * platform server is contacted.
 */
package com.elrifen;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ElriFenClient {
    private final String profileId = UUID.randomUUID().toString();
    private final Map<String, List<String>> profile = new HashMap<>();

    public String getProfileId() {
        return profileId;
    }

    public void createEvent(String name, Map<String, String> properties) {
        Log.i("ElriFen", "event " + name + " " + properties);
    }

    public void setProfileValue(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        setProfileValues(key, values);
    }

    public void setProfileValues(String key, List<String> values) {
        profile.put(key, new ArrayList<>(values));
        Log.i("ElriFen", "profile " + key + " = " + values);
    }
}
