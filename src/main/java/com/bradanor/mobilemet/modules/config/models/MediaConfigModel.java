/*
 * One entry of the "media" list in the data section of ui.json: an audio stream's URL and the
 * title and subtitle its playback notification shows.
 */
package com.bradanor.mobilemet.modules.config.models;

public class MediaConfigModel {
    public final String url;
    public final String notify_title;
    public final String notify_subtitle;

    public MediaConfigModel(String url, String title, String subtitle) {
        this.url = url;
        this.notify_title = title;
        this.notify_subtitle = subtitle;
    }
}
