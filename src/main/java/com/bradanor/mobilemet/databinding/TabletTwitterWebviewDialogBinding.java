/*
 * Binds the tablet_twitter_webview_dialog layout, whose RelativeLayout root holds one
 * VideoEnabledWebView. inflate reads the layout and passes the root to bind, which finds the web
 * view by id and builds the binding, or reports the id when it is missing. webviewparent and
 * rootView hold the same root object.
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

public final class TabletTwitterWebviewDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final VideoEnabledWebView webview;

  @NonNull
  public final RelativeLayout webviewparent;

  public TabletTwitterWebviewDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoEnabledWebView webview, @NonNull RelativeLayout webviewparent) {
    this.rootView = rootView;
    this.webview = webview;
    this.webviewparent = webviewparent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletTwitterWebviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletTwitterWebviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root is returned. With attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.tablet_twitter_webview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletTwitterWebviewDialogBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id still held in id.
    int id;
    missingId: {
      id = R.id.webview;
      VideoEnabledWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Taken from the cast root, so the root must be a RelativeLayout.
      RelativeLayout webviewparent = (RelativeLayout) rootView;

      return new TabletTwitterWebviewDialogBinding((RelativeLayout) rootView, webview,
          webviewparent);
    }
    // Only webview can be missing here, so the message always names its resource id.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
