/*
 * Shows the wording of the alert the app was opened with from a push notification, the text kept
 * in BaronForecast's alert text from push, in a scrolling view. Its window insets go through
 * InsetsDispatcher (selector 7) to applyWindowInsets, which keeps the text clear of the system
 * bars and cutouts on the sides and at the bottom.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.sybemex.forecastsdk.controllers.BaronForecast;

public class AlertDisplayFragment extends Fragment {
    private static final int TEXT_PADDING_DP = 16;

    /**
     * Pads left, right and bottom for the system bars and cutouts; the top is left to the host's
     * toolbar. Returning CONSUMED keeps the text view from padding itself again.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public AlertDisplayFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        TextView textView = new TextView(inflater.getContext());
        int padding = Math.round(TEXT_PADDING_DP * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        String alertText = BaronForecast.getInstance().getAlertTextFromPush();
        textView.setText(alertText != null ? alertText : "");
        scrollView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsDispatcher(7));
    }
}
