/*
 * Binds the default_player_view_controller layout, which holds the playback controls: play/pause,
 * rewind and fast forward, position and duration text, a time bar, and subtitle, expand, mute and
 * picture-in-picture buttons. bind resolves eleven children by id in a fixed order and reports the
 * first one not found. Eight of those ids come from the app's own R class and three from media3's
 * UI R class. The inflate overloads produce the root view and hand it to bind.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class DefaultPlayerViewControllerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView; bind fills it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout controllerLayout;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoFfwd;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final TextView exoPositionCustom;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageView exoRew;

  @NonNull
  public final ImageButton exoSubtitle;

  @NonNull
  public final CheckBox expandButton;

  @NonNull
  public final CheckBox muteBtn2;

  @NonNull
  public final ImageButton pipPlayerBtn;

  public DefaultPlayerViewControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controllerLayout, @NonNull TextView exoDuration,
      @NonNull ImageView exoFfwd, @NonNull ImageButton exoPlayPause, @NonNull TextView exoPosition,
      @NonNull TextView exoPositionCustom, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageView exoRew, @NonNull ImageButton exoSubtitle, @NonNull CheckBox expandButton,
      @NonNull CheckBox muteBtn2, @NonNull ImageButton pipPlayerBtn) {
    this.rootView = rootView;
    this.controllerLayout = controllerLayout;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoPositionCustom = exoPositionCustom;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.exoSubtitle = exoSubtitle;
    this.expandButton = expandButton;
    this.muteBtn2 = muteBtn2;
    this.pipPlayerBtn = pipPlayerBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultPlayerViewControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultPlayerViewControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params, then adds the view when
    // asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.default_player_view_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultPlayerViewControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // at this line and never reaches the missing-id report.
      ConstraintLayout controllerLayout = (ConstraintLayout) rootView;

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageView exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      // This id, along with exo_progress and exo_subtitle, comes from androidx.media3.ui.R rather
      // than the app's R, so the layout must declare these three under the library's ids for the
      // lookups to find them.
      id = androidx.media3.ui.R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_position_custom;
      TextView exoPositionCustom = ViewBindings.findChildViewById(rootView, id);
      if (exoPositionCustom == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_subtitle;
      ImageButton exoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (exoSubtitle == null) {
        break missingId;
      }

      id = R.id.expandButton;
      CheckBox expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.muteBtn2;
      CheckBox muteBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn2 == null) {
        break missingId;
      }

      id = R.id.pip_player_btn;
      ImageButton pipPlayerBtn = ViewBindings.findChildViewById(rootView, id);
      if (pipPlayerBtn == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as controllerLayout.
      return new DefaultPlayerViewControllerBinding((ConstraintLayout) rootView, controllerLayout,
          exoDuration, exoFfwd, exoPlayPause, exoPosition, exoPositionCustom, exoProgress, exoRew,
          exoSubtitle, expandButton, muteBtn2, pipPlayerBtn);
    }
    // Reached only through a break, with id still holding the lookup that failed; for example, if
    // muteBtn2 is absent, the nine lookups before it succeeded and the message names muteBtn2's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
