/*
 * Tile fragment with stop and play buttons and a volume seek bar. The views are looked up in
 * `onCreateView`, and listeners are wired on each resume. Each listener is given this fragment and
 * an index: 0 for stop, 1 for play, 2 for volume. The tile itself does not accept taps.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.preference.VolumeSeekBarListener;

import com.bradanor.mobilemet.R;

public class TabletMediaView extends BaseTileView {

	protected static String TAG = "TabletMediaTile";

	public Button stopButton;
	public Button playButton;
	public SeekBar volumeSeekBar;

	@Override
	public int getLayoutId() {
		return R.layout.tablet_media_tile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		stopButton = v.findViewById(R.id.stop);
		playButton = v.findViewById(R.id.play);
		volumeSeekBar = v.findViewById(R.id.volume);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume; each setter replaces the previous listener rather than adding one.
		if(getContext() != null) {
			// Set up button listeners
			if (stopButton != null) {
				stopButton.setOnClickListener(new TileTapListener(TabletMediaView.this, 0));
			}

			if (playButton != null) {
				playButton.setOnClickListener(new TileTapListener(TabletMediaView.this, 1));
			}

			if (volumeSeekBar != null) {
				// Volume progress runs from 0 to 100.
				volumeSeekBar.setMax(100);
				volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(TabletMediaView.this, 2));
			}
		}
	}

	@Override
	public boolean allowsTap() {
		return false;
	}

	@Override
	public void tileWasTapped() {

	}
}
