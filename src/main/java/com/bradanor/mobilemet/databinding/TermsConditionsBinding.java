/*
 * Inflates or binds the terms_conditions layout, whose root is itself a WebView. bind casts that
 * root and stores it in both fields, so getRoot and termsConditions return the same view.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class TermsConditionsBinding implements ViewBinding {
  @NonNull
  public final WebView rootView;

  @NonNull
  public final WebView termsConditions;

  public TermsConditionsBinding(@NonNull WebView rootView, @NonNull WebView termsConditions) {
    this.rootView = rootView;
    this.termsConditions = termsConditions;
  }

  @NonNull
  @Override
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so bind receives the inflated WebView rather than the
    // parent.
    View root = inflater.inflate(R.layout.terms_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsConditionsBinding bind(@NonNull View rootView) {
    // A null root is reported through BindingErrors.fail rather than reaching the cast.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }

    // There is no child lookup because the root is the only view; a root of another type throws
    // ClassCastException here.
    WebView webView = (WebView) rootView;

    return new TermsConditionsBinding(webView, webView);
  }
}
