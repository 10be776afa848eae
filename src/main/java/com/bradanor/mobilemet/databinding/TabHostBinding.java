/*
 * Wraps the tab_host layout and exposes its FragmentTabHost, tab strip and tab content frame,
 * along with a second content area that holds a splash image. inflate builds the tree from
 * R.layout.tab_host and hands the root to bind. bind finds six descendants by id, stops at the
 * first one that is absent, and reports it through BindingErrors.fail. The root must be a
 * FrameLayout.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

/** A view binding class for the layout tab_host.xml. */
public final class TabHostBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;
  /**
   * realcontent and reallayout are found under app-defined ids and are distinct from the platform
   * tabcontent frame that bind also looks up.
   */
  @NonNull public final FrameLayout realcontent;
  @NonNull public final LinearLayout reallayout;
  @NonNull public final ImageView splashScreenImage;
  @NonNull public final FrameLayout tabcontent;
  @NonNull public final FragmentTabHost tabhost;
  @NonNull public final TabWidget tabs;

  public TabHostBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout realcontent,
      @NonNull LinearLayout reallayout, @NonNull ImageView splashScreenImage,
      @NonNull FrameLayout tabcontent, @NonNull FragmentTabHost tabhost,
      @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.realcontent = realcontent;
    this.reallayout = reallayout;
    this.splashScreenImage = splashScreenImage;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so that bind receives this layout's own root. Attaching is a separate
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.tab_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabHostBinding bind(@NonNull View rootView) {
    // After a break, id still names the lookup that failed. If tabhost is absent, for example, the
    // message carries the resource name for android.R.id.tabhost under the android package.
    int id;
    missingId: {
      id = R.id.realcontent;
      // Lookups search only below the root and run in the order written, so when several ids are
      // missing, only the first is reported.
      FrameLayout realcontent = ViewBindings.findChildViewById(rootView, id);
      if (realcontent == null) {
        break missingId;
      }

      id = R.id.reallayout;
      LinearLayout reallayout = ViewBindings.findChildViewById(rootView, id);
      if (reallayout == null) {
        break missingId;
      }

      id = R.id.splashScreenImage;
      ImageView splashScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (splashScreenImage == null) {
        break missingId;
      }

      // These three use the platform's android.R.id values rather than the app's R.id, so the
      // layout must declare them with the @android:id prefix to be found.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabhost;
      FragmentTabHost tabhost = ViewBindings.findChildViewById(rootView, id);
      if (tabhost == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root itself is not looked up; it is cast to FrameLayout, which throws
      // ClassCastException for any other root type.
      return new TabHostBinding((FrameLayout) rootView, realcontent, reallayout, splashScreenImage,
          tabcontent, tabhost, tabs);
    }
    BindingErrors.fail("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
