/*
 * Long-press handler for the favorite places list. A long press on a favorite row asks for
 * confirmation, and the confirm button deletes that favorite through InstanceCounterMapper. While
 * the layout is in adding mode the rows are search results, not favorites, so the press is left
 * unhandled.
 */
package listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.bradanor.velocityweather.Map.Layers.FavoritePlaces.FavoritePlacesLayout;
import com.bradanor.velocityweather.Map.Layers.FavoritePlaces.InstanceCounterMapper;

public final class CompletionResponseListener implements AdapterView.OnItemLongClickListener {
    /**
     * Read by InstanceCounterMapper for the adapter, the favorites list and the layout listener.
     */
    public final FavoritePlacesLayout layout;

    public CompletionResponseListener(FavoritePlacesLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (layout.addingMode) {
            return false;
        }
        new AlertDialog.Builder(layout.context)
                .setMessage("Delete " + layout.adapter.getItem(position) + "?")
                .setPositiveButton(android.R.string.ok, new InstanceCounterMapper(this, position))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
