/*
 * Runnable posted by the tablet home fragment. Mode 0 runs on the main thread after the livestream
 * list changed and hands the active livestream (or null when there is none) to the fragment's
 * LiveStream helper, with the ElriFen profile id and whether the user gave consent. Mode 1 runs
 * shortly after the view was built, once the rows have laid out: when the fragment was opened on
 * the way back from the video screen, the router put the home screen's former scroll offset in its
 * arguments (NAV_SCROLL), and the scroll view is put back there, once.
 */
package com.bradanor.mobilemet.modules.home.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bradanor.mobilemet.models.Livestream;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.modules.home.controllers.ApplicationRouter;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.dorrotro.mobile_sdk.ConsentManager;

public final class TiledHomeRunnable implements Runnable {

    public final TiledHomeFragment fragment;
    public final int mode;

    public TiledHomeRunnable(TiledHomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                FragmentActivity activity = fragment.getActivity();
                // The post may run after the view was destroyed, when the helper has let go of
                // the player.
                if (activity == null || fragment.getView() == null) {
                    return;
                }
                Livestream.LivestreamItem item = SybeMexApplication.getInstance().config.getActiveLivestream();
                String elriFenId = new ElriFenManager(activity).getElriFenProfileId();
                // Tracking follows the consent given in the activity's consent manager; without one
                // it is off.
                boolean trackingEnabled = false;
                if (activity instanceof MobileMetActivity) {
                    ConsentManager consentManager = ((MobileMetActivity) activity).consentManager;
                    trackingEnabled = consentManager != null && consentManager.hasUserConsented();
                }
                fragment.liveStream.onLiveStream(item, elriFenId, trackingEnabled);
                break;
            }
            default: {
                // onCreateView guarantees the arguments. Without an offset the scroll view keeps
                // its own position.
                Bundle args = fragment.getArguments();
                if (args.containsKey(ApplicationRouter.NAV_SCROLL)) {
                    fragment.binding.scrollView.scrollTo(0, args.getInt(ApplicationRouter.NAV_SCROLL));
                    // Used once, so a later view of the same fragment is not moved again.
                    args.remove(ApplicationRouter.NAV_SCROLL);
                }
                break;
            }
        }
    }
}
