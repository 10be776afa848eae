/*
 * Binds the app's playback_control_view layout: a LinearLayout with a play/pause button, a
 * position text and a media3 DefaultTimeBar. The file imports androidx.media3.ui.R as R. As a
 * result, exo_play_pause and exo_progress resolve to media3's IDs, while exo_position and the
 * layout itself are qualified with the app's own R. bind checks the three IDs in that order, and
 * inflate delegates to it.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ranges.BindingErrors;

public final class PlaybackControlViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  public PlaybackControlViewBinding(@NonNull LinearLayout root,
      @NonNull ImageButton exoPlayPause, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress) {
    this.root = root;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
  }

  @NonNull
  public static PlaybackControlViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    missingId: {
      // Plain R here is the media3 UI resource class, so the layout must use media3's
      // exo_play_pause ID.
      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      // exo_position is the one ID taken from the app's R class; changing the qualifier changes
      // which constant is searched for.
      id = com.bradanor.mobilemet.R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      // The view under this ID must be a DefaultTimeBar, or the assignment throws
      // ClassCastException.
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      return new PlaybackControlViewBinding((LinearLayout) rootView, exoPlayPause, exoPosition,
          exoProgress);
    }
    // The name comes from whichever package owns the failing ID, so media3 IDs and app IDs are
    // reported under different packages.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static PlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout must be fully qualified because the short name R refers to media3's resource
    // class in this file.
    View root = inflater.inflate(com.bradanor.mobilemet.R.layout.playback_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, without parent layout params.
    return inflate(inflater, null, false);
  }
}
