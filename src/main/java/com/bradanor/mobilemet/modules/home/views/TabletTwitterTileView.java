/*
 * Tablet home tile for a Twitter tile model: it shows the model's text as a caption and, on tap,
 * routes to the Twitter page through the hosting activity. onCreateView finds the caption and
 * hides the SDK's transparent overlay image. onResume fills the caption and refreshes the image
 * for the current orientation. tileWasTapped hands off to launch, which looks up the tile's
 * Twitter config in the application config map before it builds the page arguments.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.TwitterConfigModel;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;
import com.bradanor.mobilemet.modules.config.models.tiles.TwitterTileModel;
import com.bradanor.mobilemet.views.twitter.TabletTwitterView;

/**
 * Tablet home tile that shows a Twitter caption and opens the Twitter page when tapped.
 */
public class TabletTwitterTileView extends ImageTileView {

    protected static String TAG = "TabletTwitterTile";
    public TextView caption;

    @Override
    public int getLayoutId() {
        return R.layout.tablet_twitter_tile;
    }

    /**
     * Does nothing unless the tile is a TwitterTileModel, the config map has an entry for its
     * twitter id, and the fragment is still attached so getContext() is non-null.
     */
    public void launch() {
        HomeTile tile = this.tile;
        if (tile instanceof TwitterTileModel) {
            TwitterTileModel twitterTileModel = (TwitterTileModel) tile;
            TwitterConfigModel config = SybeMexApplication.getInstance().config.twitterConfigMap.get(twitterTileModel.twitter.id);
            if (config != null && getContext() != null) {
                Fragment twitterFragment = new TabletTwitterView();
                Bundle args = new Bundle();
                args.putString("title", twitterTileModel.title);
                // The bundle carries the tile title under "title" and the resolved config id under
                // "twitter".
                args.putString("twitter", config.id);
                twitterFragment.setArguments(args);
                // The host context must implement Util.PageRequestHandler; any other host makes
                // this cast throw ClassCastException.
                Util.PageRequestHandler handler = (Util.PageRequestHandler) getContext();
                // Log analytics event for the tile tap
                AnalyticsManager.getInstance().logEvent("Twitter_Tile_Clicked", null);
                handler.showTwitterPage(args, twitterTileModel.title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        View v = super.onCreateView(inflater, container, inState);

        caption = (TextView) v.findViewById(R.id.txtCaption);

        // The overlay is hidden only when the inflated layout contains it; the null check lets
        // layouts without it pass.
        ImageView transparentImageView = (ImageView) v.findViewById(com.sybemex.forecastsdk.R.id.transparent_image_view);
        if (transparentImageView != null) {
            transparentImageView.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeTile tile = this.tile;
        if (tile instanceof TwitterTileModel) {
            TwitterTileModel twitterTileModel = (TwitterTileModel) tile;
            // The caption stays null when the layout has no txtCaption view, and then the text is
            // skipped.
            if (caption != null) {
                caption.setText(twitterTileModel.text);
            }
        }

        // Orientation is read again on each resume, so the image matches a rotation that happened
        // while paused; this is skipped when the fragment is detached.
        if (getContext() != null) {
            updateImageForOrientation(getContext().getResources().getConfiguration().orientation);
        }
    }

    @Override
    public void tileWasTapped() {
        launch();
    }

    @Override
    public boolean allowsTap() {
        return true;
    }
}
