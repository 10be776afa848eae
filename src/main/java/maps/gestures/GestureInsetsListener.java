package maps.gestures;

import com.mapbox.maps.EdgeInsets;
import com.mapbox.maps.plugin.animation.CameraAnimatorChangeListener;
import com.mapbox.maps.plugin.gestures.GesturesPluginImpl;

/**
 * Sets the plugin's x flag whenever the camera padding changes.
 */
public final class GestureInsetsListener implements CameraAnimatorChangeListener<EdgeInsets> {

	/**
	 * Set once and held for the listener's lifetime; onChanged writes to it directly.
	 */
	public final GesturesPluginImpl plugin;

	public GestureInsetsListener(final GesturesPluginImpl plugin) {
		this.plugin = plugin;
	}
	@Override
	public void onChanged(EdgeInsets value) {
		// The EdgeInsets value is not inspected, so any padding change has the same effect.
		plugin.x = true;
	}
}
