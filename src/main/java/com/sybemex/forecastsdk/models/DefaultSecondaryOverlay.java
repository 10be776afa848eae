/*
 * Immutable pair of an overlay code and a switchable flag. Both are set once in the constructor
 * and read through getters.
 */
package com.sybemex.forecastsdk.models;

public class DefaultSecondaryOverlay {

    private final String code;
    private final boolean switchable;

    public DefaultSecondaryOverlay(String code, boolean switchable) {
        this.code = code;
        this.switchable = switchable;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isSwitchable() {
        return this.switchable;
    }
}
