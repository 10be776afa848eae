/*
 * One entry of the "twitter" list in the data section of ui.json: the timeline's id, title and URL,
 * the embedded widget id and the background color it is shown on.
 */
package com.bradanor.mobilemet.modules.config.models;

public class TwitterConfigModel {
    public final String id;
    public final String title;
    public final String url;
    public final String data_widget_id;
    public final int back_color;

    public TwitterConfigModel(String id, String title, String url, String dataWidgetId, int backColor) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.data_widget_id = dataWidgetId;
        this.back_color = backColor;
    }
}
