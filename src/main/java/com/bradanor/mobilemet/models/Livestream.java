/*
 * Holds a livestream's title, identifier, timestamp and list of items in public fields. The
 * getters and setters read and write these fields directly, with no checks or copying.
 * LivestreamItem is a flat Serializable record of strings for one stream, plus a list of
 * distribution strings. Both classes override toString to print every field, and the outer one
 * prints its items through LivestreamItem.toString.
 */
package com.bradanor.mobilemet.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * This class wraps the message object for LiveStream
 */
public class Livestream {
    /**
     * May be null. toString then prints the word null instead of joining the items.
     */
    public List<LivestreamItem> items;
    public String identifier;
    public String title;
    /**
     * Stored exactly as set; this class applies no unit or clock to it.
     */
    public long timestamp;

    public String getIdentifier() {
        return identifier;
    }

    public List<LivestreamItem> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list show through this
     * object and through getItems.
     */
    public void setItems(List<LivestreamItem> items) {
        this.items = items;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public String toString() {
        // Starts from Object's toString, which gives the class name and identity hash code, then
        // appends the fields. TextUtils.join calls toString on each item, so one string lists
        // every item in full.
        String merge = super.toString();
        merge += "[ title = " + title + ", id = " + identifier + ", stamp = " + timestamp + ", items: " + (items == null ? "null" : TextUtils.join(", ", items)) + " ]";
        return merge;
    }

    /**
     * Class that holds individual livestream information such as
     * stream links and ad tags
     */
    public static class LivestreamItem implements Serializable {
        /**
         * All fields are public and default to null. The accessors below only read or replace
         * them, so code may use either route to the same state.
         */
        public String title;
        public String id;
        public String url;
        public String daiAssetKey;
        public String adTagMidRoll;
        public String adTagPreRoll;
        public String image;
        public String description;
        public String canonicalWebsite;
        public String canonicalUrl;
        /**
         * Both are kept as raw strings. No date parsing happens in this class, so any ordering by
         * time has to parse them first.
         */
        public String published;
        public String updated;
        public String streamSource;
        public String streamClass;

        public String getAdTagMidRoll() {
            return adTagMidRoll;
        }

        public String getAdTagPreRoll() {
            return adTagPreRoll;
        }

        public String getCanonicalUrl() {
            return canonicalUrl;
        }

        public String getCanonicalWebsite() {
            return canonicalWebsite;
        }

        public String getDaiAssetKey() {
            return daiAssetKey;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the field declared further down, not a copy. It stays null until setDistribution
         * or a direct assignment sets it.
         */
        public List<String> getDistribution() {
            return distribution;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getPublished() {
            return published;
        }

        public String getStreamClass() {
            return streamClass;
        }

        public String getStreamSource() {
            return streamSource;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated() {
            return updated;
        }

        public String getUrl() {
            return url;
        }

        public void setAdTagMidRoll(String adTagMidRoll) {
            this.adTagMidRoll = adTagMidRoll;
        }

        public void setAdTagPreRoll(String adTagPreRoll) {
            this.adTagPreRoll = adTagPreRoll;
        }

        public void setCanonicalUrl(String canonicalUrl) {
            this.canonicalUrl = canonicalUrl;
        }

        public void setCanonicalWebsite(String canonicalWebsite) {
            this.canonicalWebsite = canonicalWebsite;
        }

        public void setDaiAssetKey(String daiAssetKey) {
            this.daiAssetKey = daiAssetKey;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDistribution(List<String> distribution) {
            this.distribution = distribution;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPublished(String published) {
            this.published = published;
        }

        public void setStreamClass(String streamClass) {
            this.streamClass = streamClass;
        }

        public void setStreamSource(String streamSource) {
            this.streamSource = streamSource;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Declared after the accessors but part of the same record. Because the type is an
         * interface, the item serializes only when the list instance assigned here is itself
         * serializable.
         */
        public List<String> distribution;

        @Override
        public String toString() {
            // Prints every field, including distribution. Java string concatenation turns any null
            // field into the word null, so unset values remain visible in logs.
            return "LivestreamItem{" +
                    "title='" + title + '\'' +
                    ", id='" + id + '\'' +
                    ", url='" + url + '\'' +
                    ", daiAssetKey='" + daiAssetKey + '\'' +
                    ", adTagMidRoll='" + adTagMidRoll + '\'' +
                    ", adTagPreRoll='" + adTagPreRoll + '\'' +
                    ", image='" + image + '\'' +
                    ", description='" + description + '\'' +
                    ", canonicalWebsite='" + canonicalWebsite + '\'' +
                    ", canonicalUrl='" + canonicalUrl + '\'' +
                    ", published='" + published + '\'' +
                    ", updated='" + updated + '\'' +
                    ", streamSource='" + streamSource + '\'' +
                    ", streamClass='" + streamClass + '\'' +
                    ", distribution=" + distribution +
                    '}';
        }
    }
}
