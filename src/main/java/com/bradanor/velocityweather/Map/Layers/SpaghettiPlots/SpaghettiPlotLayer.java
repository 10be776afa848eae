/*
 * Connects the tropical spaghetti plot data feed to the map. onCreate builds a
 * SpaghettiPlotsPresenter that draws the tracks, a SpaghettiPlotsLoader whose asynchronous result
 * arrives in onSpaghettiPlotsLoaded or onDataNotAvailable, and a default info window adapter. Map
 * events flow the other way: camera changes make the presenter redraw, and marker selection and
 * deselection are forwarded to it. A selection that reaches a track's model presenter comes back
 * through onSpaghettiPlotClick to the user's listener, while info window views and clicks look up
 * the SpaghettiPlotPoint stored as the marker's tag. onDestroy tears all of this down, so
 * presenter calls are valid only between onCreate and onDestroy.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlot;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotModel;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotPoint;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Renders a collection of spaghetti plots for tropical events.
 * <p>
 * The info window adapter will be assigned a {@link SpaghettiPlotPoint} when showing its info contents.
 *
 * <p>
 * To customize this layer's SpaghettiPlot info window, use {@link #setInfoWindowAdapter(SpaghettiPlotsContract.InfoWindowAdapter)}
 * with your own {@link SpaghettiPlotsContract.InfoWindowAdapter} implementation.
 */
public final class SpaghettiPlotLayer extends Layer implements SpaghettiPlotsContract.LoadSpaghettiPlotsCallback,
    SpaghettiPlotsPresenter.OnSpaghettiPlotClickListener {
  /**
   * Receives the click relayed up the presenter chain; while null, clicks are dropped.
   */
  @Nullable public OnSpaghettiPlotClickListener clickListener;
  @Nullable public OnSpaghettiPlotInfoWindowClickListener infoWindowClickListener;
  /**
   * Set in onCreate and never null after it; getInfoWindow and getInfoContents call it without a
   * check.
   */
  public SpaghettiPlotsContract.InfoWindowAdapter infoWindowAdapter;
  public SpaghettiPlotsPresenter presenter;
  public SpaghettiPlotsLoader loader;

  /**
   * Interface definition for a callback that is invoked when clicking on a {@link SpaghettiPlotPoint}.
   */
  public interface OnSpaghettiPlotClickListener {
    /**
     * Invoked when a {@link SpaghettiPlotPoint} has been clicked on.
     *
     * @param spaghettiPlot         The SpaghettiPlot that was clicked
     * @param spaghettiPlotModel    The SpaghettiPlotModel that was clicked
     * @param spaghettiPlotPoint    The SpaghettiPlotPoint that was clicked
     */
    void onClick(SpaghettiPlot spaghettiPlot, SpaghettiPlotModel spaghettiPlotModel, SpaghettiPlotPoint spaghettiPlotPoint);
  }

  /**
   * Reached when a model presenter handles the selection of one of its markers, relayed through
   * SpaghettiPlotPresenter and SpaghettiPlotsPresenter, so the user's click listener fires on
   * marker selection rather than on a separate tap event.
   */
  @Override public void onSpaghettiPlotClick(SpaghettiPlot spaghettiPlot, SpaghettiPlotModel spaghettiPlotModel, SpaghettiPlotPoint spaghettiPlotPoint){
    if(clickListener != null){
      clickListener.onClick(spaghettiPlot, spaghettiPlotModel, spaghettiPlotPoint);
    }
  }

  /**
   * Interface definition for a callback to be invoked when clicking on an info window of a
   * {@link SpaghettiPlotPoint}.
   */
  public interface OnSpaghettiPlotInfoWindowClickListener {
    /**
     * Invoked when the user clicks on the {@link SpaghettiPlotPoint}'s info window.
     *
     * @param spaghettiPlotPoint the SpaghettiPlotPoint that was selected
     */
    void onInfoWindowClick(SpaghettiPlotPoint spaghettiPlotPoint);
  }

  /**
   * The visible region is passed along, but the presenter does not read it; it rebuilds every
   * track from its stored list and filters by the layer's visible bounds only when
   * drawOnlyVisiblePolygons is set.
   */
  @Override public void onCameraChange(CameraPosition cameraPosition, Projection projection) {
    super.onCameraChange(cameraPosition, projection);
    presenter.onCameraChange(projection.getVisibleRegion());
  }

  /* User events */

  @Override public boolean onSelectMarker(@NonNull Marker marker) {
    // Every model presenter compares the marker title with its own model code, so only the
    // matching track highlights and shows its intermediate points.
    presenter.onSelectMarker(marker);
    if (isUseInfoWindow()) {
      marker.showInfoWindow();
    }
    return true;
  }

  @Override public void onDeselectMarker(@NonNull Marker marker) {
    presenter.onDeselectMarker(marker);
  }

  @Nullable @Override public View getInfoWindow(Context context, Marker marker) {
    // The point comes from the marker's tag, which the model presenter sets on every marker it
    // adds: start, end and intermediate points.
    SpaghettiPlotPoint spaghettiPlotPoint = presenter.getSpaghettiPlotPoint(marker);
    return infoWindowAdapter.getInfoWindow(spaghettiPlotPoint);
  }

  @Nullable @Override public View getInfoContents(Context context, Marker marker) {
    SpaghettiPlotPoint spaghettiPlotPointMarker = presenter.getSpaghettiPlotPoint(marker);
    return infoWindowAdapter.getInfoContents(spaghettiPlotPointMarker);
  }

  @Override public void onInfoWindowClick(Marker marker) {
    SpaghettiPlotPoint spaghettiPlotPoint = presenter.getSpaghettiPlotPoint(marker);
    if (infoWindowClickListener != null) {
      infoWindowClickListener.onInfoWindowClick(spaghettiPlotPoint);
    }
  }

  /* Lifecycle */

  @Override public void onCreate(LayerOptions options) {
    // The options are passed through Preconditions.checkInstanceOf so that drawOnlyVisiblePolygons
    // can be read, so the layer expects SpaghettiPlotLayerOptions.
    SpaghettiPlotLayerOptions spaghettiPlotLayerOptions =
        Preconditions.checkInstanceOf(options, SpaghettiPlotLayerOptions.class);

    // The presenter is built before the request starts, so the load callbacks always have a
    // presenter to draw into.
    presenter = new SpaghettiPlotsPresenter(getContext(), this, getZIndex(), spaghettiPlotLayerOptions.isDrawOnlyVisiblePolygons());
    presenter.setOnClickListener(this);
    loader = new SpaghettiPlotsLoader(options.getMaxAge());
    // Starts the asynchronous request; its result arrives in onSpaghettiPlotsLoaded or
    // onDataNotAvailable.
    loader.getSpaghettiPlots(this);
    Context context = getContext();
    SpaghettiPlotsInfoAdapter adapter = new SpaghettiPlotsInfoAdapter();
    Preconditions.checkNotNull(context, "context cannot be null");
    adapter.context = context;
    // This replaces any adapter set earlier, so a custom adapter must be installed with
    // setInfoWindowAdapter after onCreate.
    infoWindowAdapter = adapter;
  }

  @Override public void onDestroy() {
    // The request is cancelled before the presenter is cleared, so a pending load is stopped
    // before the object it reports to goes away.
    loader.cancel();
    loader = null;
    presenter.setOnClickListener(null);
    // Removes every polyline and marker from the map before the reference is dropped.
    presenter.removeSpaghettiPlots();
    presenter = null;
    infoWindowClickListener = null;
    clickListener = null;
  }

  /* Setters */

  /**
   * Sets a callback that's invoked when a SpaghettiPlot is clicked by a user
   *
   * @param clickListener The callback that's invoked when a SpaghettiPlot is clicked by a user.
   *                      To unset, use {@code null}.
   */
  public void setOnSpaghettiPlotClickListener(@Nullable OnSpaghettiPlotClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Sets a callback that's invoked when a SpaghettiPlot's info window is clicked on by a user.
   *
   * @param infoWindowClickListener The callback that's invoked when a SpaghettiPlot's info window is clicked on by a user.
   *                                To unset, use {@code null}.
   */
  public void setOnSpaghettiPlotInfoWindowClickListener(@Nullable OnSpaghettiPlotInfoWindowClickListener infoWindowClickListener) {
    this.infoWindowClickListener = infoWindowClickListener;
  }

  /**
   * Sets a custom info window adapter for a SpaghettiPlot layer
   *
   * @param infoWindowAdapter will be used to retrieve this layer's info contents and info window.
   */
  public void setInfoWindowAdapter(@NonNull SpaghettiPlotsContract.InfoWindowAdapter infoWindowAdapter) {
    // Null is rejected because getInfoWindow and getInfoContents call the adapter without a check.
    Preconditions.checkNotNull(infoWindowAdapter, "infoWindowAdapter cannot be null");
    this.infoWindowAdapter = infoWindowAdapter;
  }

  /* Callbacks */

  @Override public void onSpaghettiPlotsLoaded(@NonNull List<SpaghettiPlot> spaghettiPlots) {
    Preconditions.checkNotNull(spaghettiPlots, "spaghettiPlots cannot be null");
    // The presenter stores the list and redraws all tracks at once, replacing any drawn before.
    presenter.presentSpaghettiPlots(spaghettiPlots);
  }

  @Override public void onDataNotAvailable() {
    // Clears what is drawn on the map; the plot list the presenter stored earlier is left in
    // place.
    presenter.removeSpaghettiPlots();
  }
}
