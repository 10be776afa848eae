/*
 * Fragment that lists the configured livestreams. onCreateView inflates the layout. onViewCreated
 * sets up window-inset handling for the list and the ad container, installs the ad, and attaches a
 * LivestreamAdapter over the items from the application config, with a LivestreamClickListener
 * bound to this fragment. onResume logs an analytics event and a page view each time the screen
 * comes back to the foreground.
 */
package com.bradanor.mobilemet.views.rss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.fragments.WindowInsetsListener;
import com.bradanor.mobilemet.models.Livestream;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.sybemex.forecastsdk.utils.Logger;

public class LivestreamsView extends Fragment {

    private static final String TAG = "BaronWx:LivestreamsView";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        Logger.dLog(TAG, "onCreateView()", getContext());
        return inflater.inflate(R.layout.view_livestreams, container, false);
    }

    @Override
    public void onResume() {
        Logger.dLog(TAG, "onResume()", getContext());
        super.onResume();

        AnalyticsManager.getInstance().logEvent("Livestreams_Tile_Clicked", null);
        Util.logPageView(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View root = view.findViewById(R.id.main);
        // Installs compatible inset dispatch on the root, so the listeners set on its descendants
        // below receive insets the same way across platform versions.
        ViewGroupCompat.installCompatInsetsDispatch(root);

        RecyclerView recyclerView = view.findViewById(R.id.livestreamViewList);
        ViewCompat.setOnApplyWindowInsetsListener(
            recyclerView,
            new WindowInsetsListener(4)
        );

        View adContainer = view.findViewById(R.id.adContainer);
        ViewCompat.setOnApplyWindowInsetsListener(
            adContainer,
            new WindowInsetsListener(5)
        );
        // Ad setup runs before the early return below, so the ad is set up even when there are no
        // livestreams.
        Util.setupAd(this, view);

        Livestream livestream = SybeMexApplication.getInstance().config.livestream;
        // With no livestream config or no item list, no adapter is attached and the list stays
        // empty.
        if (livestream == null || livestream.getItems() == null) {
            return;
        }

        recyclerView.setAdapter(
            new LivestreamAdapter(
                livestream.getItems(),
                new LivestreamClickListener(this)
            )
        );
    }
}
