/*
 * Lets one lifecycle Observer class feed either of two value streams into a WeatherBaseFragment.
 * The selector chosen at construction decides how each emitted value is cast.
 */
package com.sybemex.forecastsdk.ui.forecast;

import androidx.lifecycle.Observer;

import java.util.List;

// Forwards location list or selected index changes to the fragment, picked by selector.
public final class FragmentObserver implements Observer {
    public final WeatherBaseFragment fragment;
    public final int selector;

    public FragmentObserver(WeatherBaseFragment fragment, int i) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.selector) {
            case 0:
                this.fragment.updateLocations((List) obj);
                return;
            // Any selector but 0 expects an Integer, and a null value throws NullPointerException
            // when it is unboxed.
            default:
                int intValue = ((Integer) obj).intValue();
                this.fragment.selectLocation(intValue);
                return;
        }
    }
}
