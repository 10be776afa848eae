/*
 * One entry of the "www" list in the data section of ui.json: the URL of a web page.
 */
package com.bradanor.mobilemet.modules.config.models;

public class WebConfigModel {
    public final String url;

    public WebConfigModel(String url) {
        this.url = url;
    }
}
