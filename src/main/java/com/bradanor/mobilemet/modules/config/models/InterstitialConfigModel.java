/*
 * One entry of the "interstitialAd" list in the data section of ui.json. The frequency text is a
 * whole number followed by a unit: "s", "m" or "h" make the interstitial time based, with
 * frequencyValue holding the seconds that must pass between two ads ("90s", "5m", "1h"); any other
 * unit, such as "v" or none, makes it views based, with frequencyValue holding the number of page
 * views between two ads ("3v", "3").
 */
package com.bradanor.mobilemet.modules.config.models;

import java.util.Locale;

public class InterstitialConfigModel {
    public final String id;
    public final String network;
    public final String key;
    public final String frequency;
    public final int frequencyValue;
    private final boolean timeBased;

    public InterstitialConfigModel(String id, String network, String key, String frequency) {
        this.id = id;
        this.network = network;
        this.key = key;
        this.frequency = frequency;

        // The leading digits are the value and the rest is the unit; text without digits gives 0,
        // which shows an interstitial on every page change.
        String text = frequency.trim().toLowerCase(Locale.US);
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        int value = end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
        switch (text.substring(end).trim()) {
            case "s":
                timeBased = true;
                break;
            case "m":
                timeBased = true;
                value *= 60;
                break;
            case "h":
                timeBased = true;
                value *= 3600;
                break;
            default:
                timeBased = false;
                break;
        }
        this.frequencyValue = value;
    }

    public boolean isTimeBased() {
        return timeBased;
    }

    public boolean isViewsBased() {
        return !timeBased;
    }
}
