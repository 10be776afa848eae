/*
 * Inflates the default_player_view layout and gathers its player view, mute checkbox,
 * picture-in-picture button and their two background views into one holder of typed references.
 * Callers either go through an inflate overload, and both end in bind, or pass an already inflated
 * view straight to bind. bind looks up each required child by id in a fixed order and stops at the
 * first one that is absent.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class DefaultPlayerViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgMute;

  @NonNull
  public final View bgPip;

  @NonNull
  public final CheckBox muteBtn;

  @NonNull
  public final ImageButton pip;

  @NonNull
  public final PlayerView playerView;

  /**
   * Same object as rootView: bind casts the root view once for each field, so both refer to the
   * layout's top ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  public DefaultPlayerViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bgMute,
      @NonNull View bgPip, @NonNull CheckBox muteBtn, @NonNull ImageButton pip,
      @NonNull PlayerView playerView, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.bgMute = bgMute;
    this.bgPip = bgPip;
    this.muteBtn = muteBtn;
    this.pip = pip;
    this.playerView = playerView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params, then adds the
    // view explicitly; passing attachToParent true requires a non-null parent because addView is
    // called on it.
    View root = inflater.inflate(R.layout.default_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultPlayerViewBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup being tried, so when a lookup returns null and breaks
    // out of the labelled block, the code after it can name exactly which view was absent.
    int id;
    missingId: {
      id = R.id.bgMute;
      View bgMute = ViewBindings.findChildViewById(rootView, id);
      if (bgMute == null) {
        break missingId;
      }

      id = R.id.bgPip;
      View bgPip = ViewBindings.findChildViewById(rootView, id);
      if (bgPip == null) {
        break missingId;
      }

      id = R.id.muteBtn;
      CheckBox muteBtn = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn == null) {
        break missingId;
      }

      id = R.id.pip;
      ImageButton pip = ViewBindings.findChildViewById(rootView, id);
      if (pip == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root needs no lookup; the cast assumes the layout's top element is a ConstraintLayout,
      // and another root type raises ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DefaultPlayerViewBinding((ConstraintLayout) rootView, bgMute, bgPip, muteBtn, pip,
          playerView, root);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; for
    // example, if the pip button is absent the name ends in id/pip.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
