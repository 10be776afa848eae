/*
 * Gives typed access to the views of the tablet_articles_webview layout: an ad container, a video
 * layout, a non-video layout and a VideoEnabledWebView. The inflate methods build the view tree
 * and hand its root to bind, and bind can also be called directly on a root that already exists.
 * bind returns a binding only when every required child has been found.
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

public final class TabletArticlesWebviewBinding implements ViewBinding {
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
   * bind fills this with the root view itself rather than with a child lookup, so it is the same
   * object as rootView.
   */
  @NonNull
  public final RelativeLayout webviewparent;

  public TabletArticlesWebviewBinding(@NonNull RelativeLayout rootView,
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
  public static TabletArticlesWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletArticlesWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it. Attaching, when asked for, is done by the addView call below.
    View root = inflater.inflate(R.layout.tablet_articles_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletArticlesWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path. id always holds the
    // last id tried, so the message names the first missing view in the order adContainer,
    // nonVideoLayout, videoLayout, webview.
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
      // The generic lookup casts at this assignment, so a view of another class under R.id.webview
      // throws a ClassCastException here.
      VideoEnabledWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      RelativeLayout webviewparent = (RelativeLayout) rootView;

      return new TabletArticlesWebviewBinding((RelativeLayout) rootView, adContainer,
          nonVideoLayout, videoLayout, webview, webviewparent);
    }
    // Converts the numeric id to its resource name for the message and reports it through
    // BindingErrors.reportMissing. If that call returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
