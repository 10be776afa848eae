/*
 * Handles a tap on a livestream row. It logs an analytics event named from the item's title, with
 * the stream URL as a parameter when there is one, then opens LivestreamPlayerActivity with the
 * item as an extra.
 */
package com.bradanor.mobilemet.views.rss;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.activities.LivestreamPlayerActivity;
import com.bradanor.mobilemet.models.Livestream;

public final class LivestreamClickListener implements LivestreamAdapter.LivestreamAdapterListener {
    private static final String TAG = "BaronWx:LivestreamsView";

    public final LivestreamsView fragment;

    public LivestreamClickListener(LivestreamsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(Livestream.LivestreamItem item) {
        Bundle params = new Bundle();

        String title = item.getTitle();
        String url = item.getUrl();
        if (url != null) {
            params.putString("url", url);
        }

        if (title != null) {
            // Spaces in the title become underscores, so "Morning Show" logs
            // "Morning_Show_Viewed". A null title logs the generic event instead.
            AnalyticsManager.getInstance().logEvent(
                title.replace(" ", "_") + "_Viewed",
                params
            );
        } else {
            AnalyticsManager.getInstance().logEvent("Livestream_Item_Viewed", params);
        }

        Intent intent = new Intent(fragment.getContext(), LivestreamPlayerActivity.class);
        // The item goes into the intent under the "item.extra" key.
        intent.putExtra("item.extra", item);
        intent.putExtra(LivestreamPlayerActivity.PLAY, true);

        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
        }
    }
}
