/*
 * Binds a list-item layout with a RelativeLayout root and no id-referenced children, so the
 * binding holds only the root. The inflate overloads build R.layout.saftnet_basic_list_item and
 * hand it to bind, which checks for null and casts.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

/**
 * Basic version of the saftnet list item
 */
public final class SaftnetBasicListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public SaftnetBasicListItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaftnetBasicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaftnetBasicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; it is added to parent below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.saftnet_basic_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaftnetBasicListItemBinding bind(@NonNull View rootView) {
    // A null root is reported through BindingErrors.fail, and null comes back only if that call
    // returns.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    // There are no children to look up. The cast requires the root to be a RelativeLayout, or it
    // throws ClassCastException.
    return new SaftnetBasicListItemBinding((RelativeLayout) rootView);
  }
}
