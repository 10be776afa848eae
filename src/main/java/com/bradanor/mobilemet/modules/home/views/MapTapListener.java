/*
 * Click handler for taps on home tiles whose content would otherwise take the touch, told apart by
 * mode. Mode 2 has a TwitterTileModel as target and opens that tile's Twitter page through the
 * activity the tapped view lives in, as TabletTwitterTileView.launch does. Mode 3 has a tile
 * fragment as target (a map tile's transparent overlay) and forwards to its tileWasTapped.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.View;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.TwitterConfigModel;
import com.bradanor.mobilemet.modules.config.models.tiles.TwitterTileModel;

public final class MapTapListener implements View.OnClickListener {

    /**
     * A TwitterTileModel for mode 2, a BaseTileView for mode 3.
     */
    public final Object target;
    public final int mode;

    public MapTapListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 2: {
                TwitterTileModel tileModel = (TwitterTileModel) target;
                // A tile whose twitter id has no config entry does nothing when tapped.
                TwitterConfigModel config = SybeMexApplication.getInstance().config.twitterConfigMap.get(tileModel.twitter.id);
                if (config != null) {
                    Bundle args = new Bundle();
                    args.putString("title", tileModel.title);
                    args.putString("twitter", config.id);
                    // The hosting activity must implement PageRequestHandler.
                    Util.PageRequestHandler handler = (Util.PageRequestHandler) v.getContext();
                    AnalyticsManager.getInstance().logEvent("Twitter_Tile_Clicked", null);
                    handler.showTwitterPage(args, tileModel.title);
                }
                break;
            }
            default: {
                ((BaseTileView) target).tileWasTapped();
                break;
            }
        }
    }
}
