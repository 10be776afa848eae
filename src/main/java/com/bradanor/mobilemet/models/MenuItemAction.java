/*
 * One entry of the About menu, built from a string array of R.array.aboutSubmenuItems: the caption
 * shown, the entry's data (a URL, an e-mail address, or empty) and the name of its data type. The
 * type names in order give the numbers getDataType returns: "url" 0 (open the URL), "email" 1
 * (write to the address), "analytics" 2 (the analytics opt-out switch), "version" 3 (show the
 * version); any other name gives -1.
 */
package com.bradanor.mobilemet.models;

import java.util.Arrays;
import java.util.List;

public class MenuItemAction {
    public static final int TYPE_URL = 0;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_ANALYTICS = 2;
    public static final int TYPE_VERSION = 3;
    public static final List<String> TYPE_NAMES = Arrays.asList("url", "email", "analytics", "version");

    public final String caption;
    public final String data;
    public final String dataTypeName;

    /**
     * item holds the caption, the data and the data type name, in that order.
     */
    public MenuItemAction(String[] item) {
        this.caption = item[0];
        this.data = item[1];
        this.dataTypeName = item[2];
    }

    public String getCaption() {
        return caption;
    }

    public String getData() {
        return data;
    }

    public int getDataType() {
        return TYPE_NAMES.indexOf(dataTypeName);
    }
}
