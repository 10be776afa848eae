/*
 * Binds the feedview layout, collecting a back button, a progress bar, a title image, a
 * LinearLayout and a VideoEnabledWebView under a FrameLayout root. bind looks up five children by
 * id in a fixed order and takes topWebView from the root itself. Both inflate overloads end in
 * bind.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.video.VideoEnabledWebView;

import app.ranges.BindingErrors;

public final class FeedviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button backarrow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView titleBar;

  @NonNull
  public final LinearLayout topLevelView;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by lookup.
   */
  @NonNull
  public final FrameLayout topWebView;

  /**
   * Typed as the app's VideoEnabledWebView, so the layout element with this id must be that class
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final VideoEnabledWebView webviewer;

  public FeedviewBinding(@NonNull FrameLayout rootView, @NonNull Button backarrow,
      @NonNull ProgressBar progressBar, @NonNull ImageView titleBar,
      @NonNull LinearLayout topLevelView, @NonNull FrameLayout topWebView,
      @NonNull VideoEnabledWebView webviewer) {
    this.rootView = rootView;
    this.backarrow = backarrow;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.topLevelView = topLevelView;
    this.topWebView = topWebView;
    this.webviewer = webviewer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params, then adds the view
    // explicitly; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.feedview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backarrow;
      Button backarrow = ViewBindings.findChildViewById(rootView, id);
      if (backarrow == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ImageView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.topLevelView;
      LinearLayout topLevelView = ViewBindings.findChildViewById(rootView, id);
      if (topLevelView == null) {
        break missingId;
      }

      // The cast sits between lookups but leaves id untouched, so if webviewer is missing later
      // the report still names webviewer's id.
      FrameLayout topWebView = (FrameLayout) rootView;

      id = R.id.webviewer;
      VideoEnabledWebView webviewer = ViewBindings.findChildViewById(rootView, id);
      if (webviewer == null) {
        break missingId;
      }

      return new FeedviewBinding((FrameLayout) rootView, backarrow, progressBar, titleBar,
          topLevelView, topWebView, webviewer);
    }
    // id holds the failing lookup; for example, if titleBar is absent, backarrow and progressBar
    // were found, and topLevelView and webviewer were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
