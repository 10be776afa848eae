/*
 * Stand-in for the ElriFen customer-data-platform SDK (not served by the registry): hands out the one client of
 * the app.
 */
package com.elrifen;

import android.content.Context;

public final class ElriFenClientFactory {
    public static final ElriFenClientFactory INSTANCE = new ElriFenClientFactory();
    private ElriFenClient client;

    private ElriFenClientFactory() {
    }

    public synchronized ElriFenClient getInstance(Context context) {
        if (client == null) {
            client = new ElriFenClient();
        }
        return client;
    }
}
