/*
 * Binds the feed layout: a FrameLayout root that contains a LinearLayout and a ListView. bind
 * resolves the two children by id, stops at the first missing one and reports it. Both inflate
 * overloads delegate to bind.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class FeedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView, taken by casting the root rather than by lookup.
   */
  @NonNull
  public final FrameLayout feedContent;

  @NonNull
  public final LinearLayout feedList;

  @NonNull
  public final ListView list;

  public FeedBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout feedContent,
      @NonNull LinearLayout feedList, @NonNull ListView list) {
    this.rootView = rootView;
    this.feedContent = feedContent;
    this.feedList = feedList;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params, then adds the view
    // explicitly; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FrameLayout feedContent = (FrameLayout) rootView;

      id = R.id.feedList;
      LinearLayout feedList = ViewBindings.findChildViewById(rootView, id);
      if (feedList == null) {
        break missingId;
      }

      // The list uses the platform id android.R.id.list rather than an app id, so the layout must
      // declare it as @android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FeedBinding((FrameLayout) rootView, feedContent, feedList, list);
    }
    // If feedList is present but list is absent, id is android.R.id.list here, so the message
    // names the platform resource, android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
