/*
 * Item click listener that does nothing. The place chooser sets it on its list before the adapter
 * is attached, and replaces it with the real one afterwards.
 */
package places;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
