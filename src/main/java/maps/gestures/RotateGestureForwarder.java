/*
 * Adapts RotateGestureDetector callbacks to GesturesPluginImpl by calling the matching rotate
 * handler for begin, progress and end. The boolean callbacks return whatever the plugin returns,
 * so the plugin's handlers alone decide each result.
 */
package maps.gestures;

import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.maps.plugin.gestures.GesturesPluginImpl;

public final class RotateGestureForwarder extends RotateGestureDetector.SimpleOnRotateGestureListener {

	public final GesturesPluginImpl plugin;

	public RotateGestureForwarder(final GesturesPluginImpl gesturesPlugin) {
		super();
		plugin = gesturesPlugin;
	}

	@Override
	public boolean onRotate(RotateGestureDetector detector, float f, float f2) {
			// Only f is forwarded; f2 is not passed to the handler.
			return plugin.handleRotate$plugin_gestures_release(detector, f);
	}

	@Override
	public boolean onRotateBegin(RotateGestureDetector detector) {
		return plugin.handleRotateBegin$plugin_gestures_release(detector);
	}

	@Override
	public void onRotateEnd(RotateGestureDetector detector, float x, float y, float speed) {
		// All three end values, x, y and speed, are passed through.
		plugin.handleRotateEnd$plugin_gestures_release(detector, x, y, speed);
	}
}
