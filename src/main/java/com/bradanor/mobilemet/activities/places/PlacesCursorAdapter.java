/*
 * Binds saved places from a cursor into list rows through SimpleCursorAdapter. It wires each row's
 * delete button to a listener built from this adapter and the row position. The
 * PlacesDeleteListener passed at construction is kept in a final field.
 */
package com.bradanor.mobilemet.activities.places;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import androidx.media3.ui.i_2;

import com.bradanor.mobilemet.R;

public class PlacesCursorAdapter extends SimpleCursorAdapter
{
	public final PlacesDeleteListener deleteListener;

	public PlacesCursorAdapter(Context context, int resource, Cursor c, String[] from, int[] to, PlacesDeleteListener deleteListener)
	{
		super(context, resource, c, from, to);

		this.deleteListener = deleteListener;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		ImageButton button = (ImageButton)view.findViewById(R.id.delete_button);
		// Set on every call because ListView recycles row views; a reused view must not keep the
		// listener for its previous position.
		button.setOnClickListener(new i_2(this,position,1)); // position is the index in the list
		return view;
	}
}
