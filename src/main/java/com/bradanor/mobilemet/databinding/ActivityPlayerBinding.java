/*
 * Binds the activity_player layout: a ConstraintLayout root containing a media3 PlayerView and a
 * title TextView. inflate builds the tree and may attach it to a parent before passing the root to
 * bind. bind looks up mPlayerView and textTitle by id and fills the fields; playerViewLayout is
 * not looked up but set to the root itself.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PlayerView mPlayerView;

  /**
   * Refers to the same ConstraintLayout object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout playerViewLayout;

  @NonNull
  public final TextView textTitle;

  public ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView mPlayerView, @NonNull ConstraintLayout playerViewLayout,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.mPlayerView = mPlayerView;
    this.playerViewLayout = playerViewLayout;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mPlayerView;
      PlayerView mPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (mPlayerView == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds R.id.mPlayerView; the next assignment replaces
      // it before the textTitle check can break.
      ConstraintLayout playerViewLayout = (ConstraintLayout) rootView;

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((ConstraintLayout) rootView, mPlayerView, playerViewLayout,
          textTitle);
    }
    // Example: a root with a PlayerView but no textTitle view leaves id at R.id.textTitle, and the
    // reported resource name is that of textTitle.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: "+missingId);
    return null;
  }
}
