/*
 * Binds the tablet_categories_view layout: a RelativeLayout root that holds an ad container and a
 * RecyclerView list. inflate creates the tree and passes it to bind. bind finds the two children
 * in order, aliases the root as main, and builds the binding only when both children are found.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TabletCategoriesViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  /**
   * A RecyclerView found under R.id.categoriesViewList; callers still have to attach an adapter
   * and a layout manager themselves.
   */
  @NonNull
  public final RecyclerView categoriesViewList;

  /**
   * Set from the root itself, so it is the same view as rootView.
   */
  @NonNull
  public final RelativeLayout main;

  public TabletCategoriesViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull RecyclerView categoriesViewList,
      @NonNull RelativeLayout main) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.categoriesViewList = categoriesViewList;
    this.main = main;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletCategoriesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletCategoriesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablet_categories_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletCategoriesViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // adContainer is looked up first, so if both children are missing the message names
      // adContainer.
      id = R.id.adContainer;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.categoriesViewList;
      RecyclerView categoriesViewList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesViewList == null) {
        break missingId;
      }

      // The root is assigned here without a search, so only the two earlier lookups can fail. The
      // cast throws if the root is not a RelativeLayout.
      RelativeLayout main = (RelativeLayout) rootView;

      return new TabletCategoriesViewBinding((RelativeLayout) rootView, adContainer,
          categoriesViewList, main);
    }
    // id is the lookup that broke out of the block, either adContainer or categoriesViewList.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.reportMissing("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
