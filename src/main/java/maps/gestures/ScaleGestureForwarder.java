/*
 * Bridges StandardScaleGestureDetector callbacks to GesturesPluginImpl. Begin, scale and end each
 * call the plugin's matching scale handler, and the two boolean callbacks return the plugin's
 * result unchanged.
 */
package maps.gestures;

import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.maps.plugin.gestures.GesturesPluginImpl;

public final class ScaleGestureForwarder extends StandardScaleGestureDetector.SimpleStandardOnScaleGestureListener {

	public final GesturesPluginImpl plugin;

	public ScaleGestureForwarder(final GesturesPluginImpl gesturesPlugin) {
		super();
		plugin = gesturesPlugin;
	}

	@Override
	public boolean onScale(StandardScaleGestureDetector detector) {
		return plugin.handleScale$plugin_gestures_release(detector);
	}

	@Override
	public boolean onScaleBegin(StandardScaleGestureDetector detector) {
		return plugin.handleScaleBegin$plugin_gestures_release(detector);
	}

	@Override
	public void onScaleEnd(StandardScaleGestureDetector detector, float x, float y) {
		// x and y are passed through here, whereas the shove forwarder's end callback drops them.
		plugin.handleScaleEnd$plugin_gestures_release(detector, x, y);
	}
}
