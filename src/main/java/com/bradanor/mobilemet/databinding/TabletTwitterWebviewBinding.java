/*
 * Binds the tablet_twitter_webview layout: a RelativeLayout root holding an ad container,
 * non-video and video RelativeLayouts, and a VideoEnabledWebView. bind resolves those four ids in
 * order and builds the binding only when all are found. webviewparent is not looked up; it is the
 * root itself. inflate reads the layout and hands its root to bind.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.video.VideoEnabledWebView;

import app.ranges.BindingErrors;

public final class TabletTwitterWebviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final RelativeLayout nonVideoLayout;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final VideoEnabledWebView webview;

  /**
   * Same object as rootView; bind fills both from one cast.
   */
  @NonNull
  public final RelativeLayout webviewparent;

  public TabletTwitterWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull RelativeLayout nonVideoLayout,
      @NonNull RelativeLayout videoLayout, @NonNull VideoEnabledWebView webview,
      @NonNull RelativeLayout webviewparent) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.nonVideoLayout = nonVideoLayout;
    this.videoLayout = videoLayout;
    this.webview = webview;
    this.webviewparent = webviewparent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletTwitterWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletTwitterWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout root, which bind needs. parent then only supplies
    // LayoutParams, unless attachToParent is true, when it must be non-null for addView.
    View root = inflater.inflate(R.layout.tablet_twitter_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletTwitterWebviewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still held in id.
    int id;
    // id is assigned before each search, so leaving the block through break keeps the id of the
    // first absent view, in the order adContainer, nonVideoLayout, videoLayout, webview.
    missingId: {
      id = R.id.adContainer;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.nonVideoLayout;
      RelativeLayout nonVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonVideoLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.webview;
      VideoEnabledWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // A cast, not a lookup: the root must be a RelativeLayout or this throws ClassCastException.
      RelativeLayout webviewparent = (RelativeLayout) rootView;

      return new TabletTwitterWebviewBinding((RelativeLayout) rootView, adContainer, nonVideoLayout,
          videoLayout, webview, webviewparent);
    }
    // If both videoLayout and webview are missing, only videoLayout's resource name reaches the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
