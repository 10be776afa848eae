/*
 * Listens for location model events and forwards only location name changes to the view model,
 * asking it to renew its locations with a reason string. Timezone and location updates are
 * received but ignored.
 */
package app.home.state;

import com.bradanor.mobilemet.modules.home.vm.LocationViewModel;
import com.sybemex.forecastsdk.models.BSCoreLocationModelListener;

public final class LocationModelObserver implements BSCoreLocationModelListener {
    public final LocationViewModel viewModel;

    @Override  // com.sybemex.forecastsdk.models.BSCoreLocationModelListener
    public final void didUpdateTimezone() {
    }

    @Override  // com.sybemex.forecastsdk.models.BSCoreLocationModelListener
    public final void locationChanged() {
    }

    @Override  // com.sybemex.forecastsdk.models.BSCoreLocationModelListener
    public final void locationNameChanged() {
        // The reason string is passed as given; what it changes depends on renewLocations.
        this.viewModel.renewLocations("currentLocationNameChanged");
    }

    public LocationModelObserver(LocationViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
