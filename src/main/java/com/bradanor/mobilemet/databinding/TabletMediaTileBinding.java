/*
 * Binds the tablet_media_tile layout: a RelativeLayout root with play and stop Buttons and a
 * volume SeekBar. inflate reads the layout and hands its root to bind. bind looks up the three ids
 * in order and builds the binding only when all three are found; otherwise it reports the first
 * missing id.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletMediaTileBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button play;

  @NonNull
  public final Button stop;

  @NonNull
  public final SeekBar volume;

  public TabletMediaTileBinding(@NonNull RelativeLayout rootView, @NonNull Button play,
      @NonNull Button stop, @NonNull SeekBar volume) {
    this.rootView = rootView;
    this.play = play;
    this.stop = stop;
    this.volume = volume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletMediaTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletMediaTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so root is the layout's own view. parent, if any,
    // provides its LayoutParams and, when attachToParent is true, must be non-null for addView.
    View root = inflater.inflate(R.layout.tablet_media_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletMediaTileBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still held in id.
    int id;
    missingId: {
      id = R.id.play;
      Button play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.stop;
      Button stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.volume;
      SeekBar volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // The root is not looked up; the cast requires it to be a RelativeLayout.
      return new TabletMediaTileBinding((RelativeLayout) rootView, play, stop, volume);
    }
    // id is the first missing of play, stop and volume, e.g. stop when play exists but stop does
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
