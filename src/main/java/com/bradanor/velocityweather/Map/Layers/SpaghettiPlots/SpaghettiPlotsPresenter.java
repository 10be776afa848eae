/*
 * Owns the full list of loaded plots and keeps the map drawing in step with it.
 * presentSpaghettiPlots stores the list, and refreshPlots rebuilds everything: it removes all
 * existing plot presenters, then creates one for each plot, or only for plots whose bounds
 * intersect the visible region when drawOnlyVisiblePolygons is set. Camera changes trigger the
 * same rebuild. Marker selection and deselection are broadcast to every model presenter of every
 * plot, and a model click coming back up is passed to the layer together with the plot that
 * contains it.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlot;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotModel;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotPoint;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Utilities.MapHelper;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class SpaghettiPlotsPresenter
    implements SpaghettiPlotsContract.Presenter, SpaghettiPlotPresenter.OnSpaghettiPlotModelClickListener {

  /**
   * Starts empty, so a camera change before the first load draws nothing; removeSpaghettiPlots
   * leaves this list unchanged, so a later refresh redraws it.
   */
  public List<SpaghettiPlot> plots = new ArrayList<>();

  public final Context context;
  public final Layer layer;
  public final boolean drawOnlyVisiblePolygons;
  public final ArrayList<SpaghettiPlotPresenter> plotPresenters = new ArrayList<>();
  @Nullable public OnSpaghettiPlotClickListener clickListener;
  public float zIndex = 0;

  public SpaghettiPlotsPresenter(Context context, Layer layer, float zIndex, boolean drawOnlyVisiblePolygons) {
    this.context = context;
    this.layer = layer;
    this.zIndex = zIndex;
    this.drawOnlyVisiblePolygons = drawOnlyVisiblePolygons;
  }

  /**
   * The region argument is not read; refreshPlots asks the layer for its visible bounds itself.
   */
  public void onCameraChange(VisibleRegion visibleRegion) {
    refreshPlots();
  }

  public final void refreshPlots() {
    // Everything is removed first, so no track is drawn twice after a rebuild.
    removeSpaghettiPlots();
    List<SpaghettiPlot> plots = this.plots;
    if(drawOnlyVisiblePolygons){
      LatLngBounds visibleBounds = layer.getVisibleRegionBounds();
      this.plots = Preconditions.checkNotNull(plots, "spaghettiPlots cannot be null");

      for (SpaghettiPlot plot : plots) {
        // A plot is drawn when its bounds overlap the visible bounds, so a track only partly on
        // screen is still drawn in full.
        if(MapHelper.intersects(visibleBounds, plot.bounds)){
          SpaghettiPlotPresenter presenter = new SpaghettiPlotPresenter(context, layer, zIndex);
          presenter.setOnModelClickListener(this);
          presenter.presentSpaghettiPlot(plot);
          plotPresenters.add(presenter);
        }
      }
    }else{
      this.plots = Preconditions.checkNotNull(plots, "spaghettiPlots cannot be null");

      for (SpaghettiPlot plot : plots) {
        SpaghettiPlotPresenter presenter = new SpaghettiPlotPresenter(context, layer, zIndex);
        presenter.setOnModelClickListener(this);
        presenter.presentSpaghettiPlot(plot);
        plotPresenters.add(presenter);
      }
    }
  }

  @Override public void presentSpaghettiPlots(@NonNull List<SpaghettiPlot> plots) {
    // A null list throws; the list reference is kept as given and reused by every later refresh.
    this.plots = Preconditions.checkNotNull(plots, "spaghettiPlots cannot be null");
    refreshPlots();
  }

  @Override public void removeSpaghettiPlots() {

    for (SpaghettiPlotPresenter presenter : plotPresenters) {
      presenter.setOnModelClickListener(null);
      presenter.removeSpaghettiPlot();
    }
    plotPresenters.clear();
  }

  /**
   * Returns the tag that SpaghettiPlotModelPresenter sets on each marker it adds; the cast assumes
   * the marker belongs to this layer.
   */
  public SpaghettiPlotPoint getSpaghettiPlotPoint(Marker marker) {
    SpaghettiPlotPoint spaghettiPlotPoint = (SpaghettiPlotPoint) marker.getTag();
    return spaghettiPlotPoint;
  }

  public void onSelectMarker(Marker marker) {
    // Every model presenter receives the marker, and each decides by title whether it is affected.
    for (SpaghettiPlotPresenter presenter : plotPresenters) {
      for (SpaghettiPlotModelPresenter modelPresenter : presenter.modelPresenters) {
        modelPresenter.onSelectMarker(marker);
      }
    }
  }

  public void onDeselectMarker(@NonNull Marker marker) {
    for (SpaghettiPlotPresenter presenter : plotPresenters) {
      for (SpaghettiPlotModelPresenter modelPresenter : presenter.modelPresenters) {
        modelPresenter.onDeselect(marker);
      }

    }
  }

  public void setOnClickListener(@Nullable OnSpaghettiPlotClickListener onClickListener) {
    clickListener = onClickListener;
  }


  @Override public void onSpaghettiPlotModelClick(SpaghettiPlotPresenter plotPresenter, SpaghettiPlotModel model, SpaghettiPlotPoint point) {
    // Calls back to SpaghettiPlotLayer.onSpaghettiPlotClick, the last step before the user's
    // listener.
    if(clickListener != null) clickListener.onSpaghettiPlotClick(plotPresenter.getSpaghettiPlot(), model, point);
  }


  public interface OnSpaghettiPlotClickListener {
    void onSpaghettiPlotClick(SpaghettiPlot spaghettiPlot, SpaghettiPlotModel spaghettiPlotModel, SpaghettiPlotPoint spaghettiPlotPoint);
  }
}
