/*
 * Click listener told apart by mode: 1 is the delete button of a saved-place row in PlacesCursorAdapter,
 * which hands the row's position to the adapter's delete listener.
 */
package androidx.media3.ui;

import android.view.View;

import com.bradanor.mobilemet.activities.places.PlacesCursorAdapter;

public final class i_2 implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int mode;

    public i_2(Object target, int position, int mode) {
        this.target = target;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                ((PlacesCursorAdapter) target).deleteListener.onDeletePlace(position);
                break;
        }
    }
}
