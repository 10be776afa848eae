/*
 * Hosts two child fragments side by side in one row and sets the row's height from the screen
 * width. The setters must run before `onCreate`, which queues the child transactions. On a restore
 * from saved state nothing is queued, and the child manager's restored fragments are used instead.
 * `onCreateView` computes a 4:3 height from half the screen width plus a header.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanor.mobilemet.R;

public class HalfRowView extends Fragment {

	public Fragment leftFragment;
	public Fragment rightFragment;

	/**
	 * Must be called before `onCreate` to take effect.
	 */
	public void setLeftFragment(Fragment fragment){
		leftFragment = fragment;
	}

	public void setRightFragment(Fragment fragment){
		rightFragment = fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on restore so the child manager does not add fragments on top of the ones it
		// restored.
		if (savedInstanceState == null) {

			FragmentManager childFragment = getChildFragmentManager();

			// Each side uses its own transaction; a null side leaves its container empty.
			if (leftFragment != null){
				FragmentTransaction transaction = childFragment.beginTransaction();
				// Left container
				transaction.replace(R.id.leftFragmentContainer, leftFragment);
				transaction.commit();
			}

			if (rightFragment != null){
				FragmentTransaction transaction = childFragment.beginTransaction();
				// Right container
				transaction.replace(R.id.rightFragmentContainer, rightFragment);
				transaction.commit();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.half_row_layout, container, false);

		// Non-null only because `container` is passed as the inflate root.
		ViewGroup.LayoutParams params = v.getLayoutParams();

		// 200 px is kept when the context is not an Activity.
		int height = 200;
		if (getContext() instanceof Activity) {
			Activity a = (Activity) getContext();
			DisplayMetrics metrics =
					new DisplayMetrics();
			a.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			// Get a 4:3 ratio
			height = (width / 2) * 3/4;
			// Add header
			height += (int)(110);

			Log.e("HEIGHT", "Screen is " + width);
		}

		Log.e("HEIGHT", "" + height);
		params.height = height;
		v.setLayoutParams(params);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
