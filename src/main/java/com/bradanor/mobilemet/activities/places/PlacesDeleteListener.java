/*
 * Told by PlacesCursorAdapter when the delete button of a saved-place row is tapped; the position is the
 * row's index in the places list.
 */
package com.bradanor.mobilemet.activities.places;

public interface PlacesDeleteListener
{
	void onDeletePlace(int position);
}
