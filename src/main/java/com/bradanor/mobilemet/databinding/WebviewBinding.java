/*
 * Binds the webview layout: a FrameLayout root containing a LinearLayout with the topLevelView ID
 * and a VideoEnabledWebView with the webviewer ID. bind looks these up in that order and uses the
 * root itself for topWebView. If either lookup fails, it reports that ID's resource name through
 * BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.video.VideoEnabledWebView;

import app.ranges.BindingErrors;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout topLevelView;

  /**
   * Same object as rootView: bind passes the cast root for both parameters.
   */
  @NonNull
  public final FrameLayout topWebView;

  @NonNull
  public final VideoEnabledWebView webviewer;

  public WebviewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout topLevelView,
      @NonNull FrameLayout topWebView, @NonNull VideoEnabledWebView webviewer) {
    this.rootView = rootView;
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
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topLevelView;
      LinearLayout topLevelView = ViewBindings.findChildViewById(rootView, id);
      if (topLevelView == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root that is not a FrameLayout throws
      // ClassCastException here, which happens only after topLevelView was found and before
      // webviewer is searched.
      FrameLayout topWebView = (FrameLayout) rootView;

      id = R.id.webviewer;
      VideoEnabledWebView webviewer = ViewBindings.findChildViewById(rootView, id);
      if (webviewer == null) {
        break missingId;
      }

      // topWebView fills both the rootView and topWebView slots, so getRoot and topWebView return
      // the same FrameLayout.
      return new WebviewBinding(topWebView, topLevelView, topWebView, webviewer);
    }
    // id still holds the ID of whichever lookup broke out of the block, so the message names
    // topLevelView or webviewer, never the root.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
