/*
 * The place chooser's answer to a row's delete button (PlacesCursorAdapter's delete listener). It
 * remembers the row as the activity's lastPosition and asks for confirmation in a dialog
 * (place_confirm_delete) naming the place; its button deletes that place from the preferences
 * database and reloads the list, so the list and cachedCursor show the rows left.
 */
package places;

import android.app.AlertDialog;
import android.database.Cursor;

import com.bradanor.mobilemet.activities.places.PlacesChooserActivity;
import com.bradanor.mobilemet.activities.places.PlacesDeleteListener;
import com.bradanor.mobilemet.databinding.PlaceConfirmDeleteBinding;

public final class PlacesViewBinder implements PlacesDeleteListener {
    public final PlacesChooserActivity activity;

    public PlacesViewBinder(PlacesChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeletePlace(int position) {
        activity.lastPosition = position;

        final PlaceConfirmDeleteBinding binding = PlaceConfirmDeleteBinding.inflate(activity.getLayoutInflater());
        binding.deleteConfirmText.setText("Delete " + activity.getCachedPlaceName(position) + "?");
        // Closing the dialog any other way (back, a touch outside) keeps the place.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(binding.getRoot())
                .create();
        binding.button1.setOnClickListener(view -> {
            deletePlace(activity.lastPosition);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Deletes the place of that list row (column 0 of the places cursor is its id) and reloads
     * the places the same way the activity's onCreate does. A position outside the list deletes
     * nothing.
     */
    private void deletePlace(int position) {
        if (position < 0 || position >= activity.cachedCursor.getCount()) {
            return;
        }
        activity.cachedCursor.moveToPosition(position);
        activity.prefsDatabase.deletePlace(activity.cachedCursor.getString(0));

        Cursor c = activity.prefsDatabase.getPlaces();
        activity.cachedCursor.close();
        activity.cachedCursor = c;
        activity.adapter.changeCursor(c);
    }
}
