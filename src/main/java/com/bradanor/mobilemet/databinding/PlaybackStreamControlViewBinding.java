/*
 * Binds playback_stream_control_view, which holds the same three controls as
 * PlaybackControlViewBinding plus a fullscreen ImageView. Here R is the app's class, and the
 * media3 IDs exo_play_pause and exo_progress are fully qualified, the reverse of the import choice
 * in PlaybackControlViewBinding. Both files still resolve each ID to the same owning package. bind
 * checks the fullscreen button, play/pause, position and progress in that order and reports the
 * first missing one by name. inflate builds the layout and then binds it.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class PlaybackStreamControlViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView exoFullscreenBtn;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  public PlaybackStreamControlViewBinding(@NonNull LinearLayout root,
      @NonNull ImageView exoFullscreenBtn, @NonNull ImageButton exoPlayPause,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress) {
    this.root = root;
    this.exoFullscreenBtn = exoFullscreenBtn;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
  }

  @NonNull
  public static PlaybackStreamControlViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    // id holds the last ID tried, so a break names exactly the lookup that failed.
    missingId: {
      // exo_fullscreen_btn is typed as ImageView, so any ImageView subclass satisfies it,
      // ImageButton included.
      id = R.id.exo_fullscreen_btn;
      ImageView exoFullscreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreenBtn == null) {
        break missingId;
      }

      // This ID comes from media3's resource class, not the app's, so the layout must reference
      // media3's exo_play_pause.
      id = androidx.media3.ui.R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      // exo_position is the app's own ID, matching the qualifier used in
      // PlaybackControlViewBinding.
      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      // The view found under media3's exo_progress must be a DefaultTimeBar, or the assignment
      // throws ClassCastException.
      id = androidx.media3.ui.R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new PlaybackStreamControlViewBinding((LinearLayout) rootView, exoFullscreenBtn,
          exoPlayPause, exoPosition, exoProgress);
    }
    // The reported name carries the owning package, so media3 IDs and app IDs are told apart in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static PlaybackStreamControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. attachToParent true calls addView on it, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.playback_stream_control_view, parent, false);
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
  public static PlaybackStreamControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, without parent layout params.
    return inflate(inflater, null, false);
  }
}
