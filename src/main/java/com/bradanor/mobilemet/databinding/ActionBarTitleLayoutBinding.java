/*
 * Wraps the action_bar_title_layout layout, a LinearLayout root with a title TextView and a
 * clickable logo ImageView. inflate produces the view tree and optionally adds it to a parent,
 * then bind resolves the two children by id and returns a binding whose fields expose them. If
 * either child is absent, bind reports its resource name through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class ActionBarTitleLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final ImageView logoClickable;

  public ActionBarTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionBarTitle, @NonNull ImageView logoClickable) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.logoClickable = logoClickable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_bar_title_layout, parent, false);
    if (attachToParent) {
      // Attaching after inflation rather than through the inflater means bind below still receives
      // the layout's own root, not the parent that inflate would otherwise return.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarTitleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The fields actionBarTitle and logoClickable hold the views whose ids are action_bar_title
      // and logo_clickable.
      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.logo_clickable;
      ImageView logoClickable = ViewBindings.findChildViewById(rootView, id);
      if (logoClickable == null) {
        break missingId;
      }

      return new ActionBarTitleLayoutBinding((LinearLayout) rootView, actionBarTitle, logoClickable);
    }
    // Example: with action_bar_title present but logo_clickable absent, id was last set to
    // R.id.logo_clickable, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: "+missingId);
    return null;
  }
}
