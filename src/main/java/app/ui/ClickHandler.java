/*
 * A single click listener that covers many views. The type code chosen at construction decides how
 * the untyped target and payload fields are cast and which call follows. Most codes forward a map
 * feature to a layer's info-window handler. Others route to the home page, forward list item
 * clicks to an adapter listener, start media playback, or count taps to reset the push token.
 */
package app.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.fragments.MediaView;
import com.bradanor.mobilemet.models.Livestream;
import com.bradanor.mobilemet.modules.config.models.MediaConfigModel;
import com.bradanor.mobilemet.modules.config.models.pages.MediaPageModel;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.modules.home.controllers.ApplicationRouter;
import com.bradanor.mobilemet.modules.home.fragments.TiledHomeFragment;
import com.bradanor.mobilemet.services.MediaPlayerService;
import com.bradanor.mobilemet.views.rss.LivestreamAdapter;
import com.bradanor.mobilemet.views.rss.NewsAdapter;
import com.bradanor.mobilemet.views.rss.NewsHolder;
import com.bradanor.velocityweather.Mapbox.Layers.Buoys.BuoysLayer;
import com.bradanor.velocityweather.Mapbox.Layers.Earthquakes.EarthquakesLayer;
import com.bradanor.velocityweather.Mapbox.Layers.Sensors.SensorsLayer;
import com.bradanor.velocityweather.Mapbox.Layers.ShearMarkers.ShearMarkersLayer;
import com.bradanor.velocityweather.Mapbox.Layers.SpaghettiPlots.SpaghettiPlotLayer;
import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.SelnoBexLayer;
import com.bradanor.velocityweather.Mapbox.Layers.TropicalCyclones.TropicalCycloneLayer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mapbox.geojson.Feature;

public final class ClickHandler
        implements View.OnClickListener {
    /**
     * Codes 7 to 11, 14 and anything above 16 have no case and run the default ShearMarkersLayer
     * branch, so target and payload must fit that branch for those codes.
     */
    public final int type;

    public final Object payload;

    /**
     * Receiver of the click action; its runtime class must match what the type's branch casts to,
     * or onClick throws ClassCastException.
     */
    public final Object target;

    public ClickHandler(Object targetObject, Object payloadObject, int paramInt) {
        type = paramInt;
        target = targetObject;
        payload = payloadObject;
    }

    @Override
    public final void onClick(View paramView) {
        switch (type) {
            // Placed first but still used only when no case label matches.
            default:
                ((ShearMarkersLayer) target).onInfoWindowClick((Feature) payload);
                return;
            case 16:
                ((EarthquakesLayer) target).onInfoWindowClick((Feature) payload);
                return;
            case 15:
                ((BuoysLayer) target).onInfoWindowClick((Feature) payload);
                return;
            case 13:
                ((ApplicationRouter) target).showPage(TiledHomeFragment.class, "Home", null, (AppCompatActivity) payload);
                return;
            case 12: {
                MobileMetActivity activity = (MobileMetActivity) target;
                // twenty taps on the checked switch delete the push token
                if (((SwitchCompat) payload).isChecked() && ++activity.tokenResetTapCount == 20) {
                    // Resetting to zero means another twenty checked taps are needed before the
                    // token is deleted again.
                    activity.tokenResetTapCount = 0;
                    FirebaseMessaging.getInstance().deleteToken();
                    Toast.makeText(activity, R.string.delete_push_token_confirm, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 6:
                ((TropicalCycloneLayer) target).onInfoWindowClick((Feature) payload);
                return;
            case 5:
                ((SelnoBexLayer) target).onInfoWindowClick((Feature) payload);
                return;
            case 4:
                ((SensorsLayer) target).onInfoWindowClick((Feature) payload);
                return;
            case 3:
                ((NewsAdapter) target).listener.onItemClick((NewsHolder) payload, false);
                return;
            case 2:
                ((LivestreamAdapter.LivestreamHolder) target).listener.onItemClick((Livestream.LivestreamItem) payload);
                return;
            case 1: {
                MediaView localMediaView = (MediaView) target;
                FragmentActivity localActivity = localMediaView.getActivity();
                MediaPageModel localMediaPageModel = (MediaPageModel) payload;
                // The stream address comes from the page's media config; the same config supplies
                // the notification title and subtitle passed to the player service.
                Uri localUri = Uri.parse(localMediaPageModel.media.url);
                MediaConfigModel localMediaConfigModel = localMediaPageModel.media;
                MediaPlayerService.play(localActivity, localUri, localMediaConfigModel.notify_title, localMediaConfigModel.notify_subtitle);
                return;
            }
            case 0:
                ((SpaghettiPlotLayer) target).onInfoWindowClick((Feature) payload);
                // Ends with break rather than return, which has the same effect as the last
                // statement of the method.
                break;
        }
    }
}
