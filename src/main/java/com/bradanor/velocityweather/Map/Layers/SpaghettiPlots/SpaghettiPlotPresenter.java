/*
 * Presents one tropical event's spaghetti plot by creating a SpaghettiPlotModelPresenter for each
 * model, all sharing this layer and z-index. It sits in the middle of the click chain: each model
 * presenter reports a selected point here, and this class passes it on with its own plot and the
 * model to the listener above. removeSpaghettiPlot detaches and removes every model presenter.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlot;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotModel;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotPoint;
import com.bradanor.velocityweather.Map.Layer;

import java.util.ArrayList;

public class SpaghettiPlotPresenter implements SpaghettiPlotModelPresenter.OnSpaghettiPlotModelPointClickListener {

    public SpaghettiPlot plot;
    public float zIndex = 0;
    public final Context context;
    public final Layer layer;

    /**
     * Read directly by SpaghettiPlotsPresenter to broadcast marker selection and deselection to
     * every model.
     */
    public final ArrayList<SpaghettiPlotModelPresenter> modelPresenters = new ArrayList<>();

    @Nullable public OnSpaghettiPlotModelClickListener modelClickListener;


    public SpaghettiPlotPresenter(Context context, Layer layer, float zIndex) {
        this.context = context;
        this.layer = layer;
        this.zIndex = zIndex;
    }

    @Nullable public SpaghettiPlot getSpaghettiPlot() {
        return plot;
    }

    @Override
    public void onSpaghettiPlotModelPointClick(SpaghettiPlotModelPresenter presenter, SpaghettiPlotPoint point) {
        // Passes this presenter along so the receiver can reach the plot that contains the model.
        if(modelClickListener != null) modelClickListener.onSpaghettiPlotModelClick(this, presenter.getModel(), point);
    }

    public void presentSpaghettiPlot(SpaghettiPlot plot) {
        this.plot = plot;

        for (SpaghettiPlotModel model : plot.models) {
            SpaghettiPlotModelPresenter presenter = new SpaghettiPlotModelPresenter(context, layer, zIndex);
            presenter.setPointClickListener(this);
            presenter.presentSpaghettiPlotModel(model);
            modelPresenters.add(presenter);
        }
    }

    public void removeSpaghettiPlot() {
        for (SpaghettiPlotModelPresenter presenter : modelPresenters) {

            // Detached first, so a removed model presenter no longer reports clicks here.
            presenter.setPointClickListener(null);
            presenter.removeSpaghettiPlotModel();
        }

        // Cleared so the same instance can present a plot again without keeping the old model
        // presenters.
        modelPresenters.clear();
    }

    public void setOnModelClickListener(OnSpaghettiPlotModelClickListener modelClickListener) {
        this.modelClickListener = modelClickListener;
    }

    public interface OnSpaghettiPlotModelClickListener {
        void onSpaghettiPlotModelClick(SpaghettiPlotPresenter plotPresenter, SpaghettiPlotModel model, SpaghettiPlotPoint point);

    }
}
