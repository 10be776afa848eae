/*
 * Holds the texts the SDK screens show as titles and as the start of the alert details text. The
 * fields are public so the host app can replace them.
 */
package com.sybemex.forecastsdk.controllers;

public class StringManager {
    private static final StringManager instance = new StringManager();

    /**
     * Starts the sentence "A <alert> was issued for <locations> ..." of the alert details.
     */
    public String alertDetailsAText = "A ";
    public String createLocationTopBarText = "Add Location";
    public String editLocationTopBarText = "Edit Location";
    public String mapLocationTopBarText = "Choose Location";

    private StringManager() {
    }

    public static StringManager getInstance() {
        return instance;
    }
}
