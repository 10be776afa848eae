/*
 * Holds an ad network key together with a network and an ad size, both parsed case-insensitively
 * from names. The size is exposed only as a lowercase label.
 */
package com.sybemex.forecastsdk.models;

public class BSAdInfo {

    public enum BSAdNetwork {
        DFP,
        ADMOB,
        UNKNOWN
    }

    public enum BSAdSize {
        BANNER,
        SQUARE,
        UNKNOWN
    }

    private final BSAdNetwork adNetwork;
    private final BSAdSize adSize;
    private final String adNetworkKey;


    private String adSizeToString() {
        if (this.adSize == null) {
            return "unknown";
        }

        if (this.adSize == BSAdSize.BANNER) {
            return "banner";
        }

        if (this.adSize == BSAdSize.SQUARE) {
            return "square";
        }

        return "unknown";
    }

    /**
     * A null or unrecognised network name gives UNKNOWN, because "dfp".equalsIgnoreCase(null) is
     * false. adSizeName must not be null, since equalsIgnoreCase is called on it directly.
     */
    public BSAdInfo(String adNetworkName, String ad_network_key, String adSizeName) {
        this.adNetworkKey = ad_network_key;

        if ("dfp".equalsIgnoreCase(adNetworkName)) {
            this.adNetwork = BSAdNetwork.DFP;
        } else if ("admob".equalsIgnoreCase(adNetworkName)) {
            this.adNetwork = BSAdNetwork.ADMOB;
        } else {
            this.adNetwork = BSAdNetwork.UNKNOWN;
        }

        // Any size name other than banner or square, in any letter case, maps to UNKNOWN, which
        // getAdSizeAsString reports as "unknown".
        if (adSizeName.equalsIgnoreCase("banner")) {
            this.adSize = BSAdSize.BANNER;
        } else if (adSizeName.equalsIgnoreCase("square")) {
            this.adSize = BSAdSize.SQUARE;
        } else {
            this.adSize = BSAdSize.UNKNOWN;
        }
    }

    /**
     * The network defaults to DFP, so only the key and size need to be given.
     */
    public BSAdInfo(String ad_network_key, String adSizeName) {
        this("dfp", ad_network_key, adSizeName);
    }

    /**
     * Defaults to DFP and a banner size; for example, BSAdInfo(k).getAdSizeAsString() returns
     * "banner".
     */
    public BSAdInfo(String ad_network_key) {
        this("dfp", ad_network_key, "banner");
    }

    public String getAdNetworkKey() {
        return adNetworkKey;
    }
    public String getAdSizeAsString() {
        return adSizeToString();
    }
}
