/*
 * Relays ShoveGestureDetector callbacks to GesturesPluginImpl's shove handlers, returning the
 * plugin's results for begin and progress.
 */
package maps.gestures;

import com.mapbox.android.gestures.ShoveGestureDetector;
import com.mapbox.maps.plugin.gestures.GesturesPluginImpl;

public final class ShoveGestureForwarder extends ShoveGestureDetector.SimpleOnShoveGestureListener {

	public final GesturesPluginImpl plugin;

	public ShoveGestureForwarder(final GesturesPluginImpl gesturesPlugin) {
		super();
		plugin = gesturesPlugin;
	}

	@Override
	public boolean onShove(ShoveGestureDetector detector, float x, float y) {
		// Only x is forwarded; y is not passed to the handler.
		return plugin.handleShove$plugin_gestures_release(detector, x);
	}

	@Override
	public boolean onShoveBegin(ShoveGestureDetector detector) {
		return plugin.handleShoveBegin$plugin_gestures_release(detector);
	}

	@Override
	public void onShoveEnd(ShoveGestureDetector detector, float x, float y) {
		// Both end values are dropped, so the handler receives only the detector.
		plugin.handleShoveEnd$plugin_gestures_release(detector);
	}
}
