/*
 * Binds the privacy policy layout, whose root is itself the WebView, so rootView and privacyPolicy
 * hold the same object. The inflate overloads build R.layout.privacy_policy and hand it to bind.
 * bind does no child lookup and only casts the root.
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

/**
 * The Privacy Policy page.
 */
public final class PrivacyPolicyBinding implements ViewBinding {
  @NonNull
  public final WebView rootView;

  @NonNull
  public final WebView privacyPolicy;

  public PrivacyPolicyBinding(@NonNull WebView rootView, @NonNull WebView privacyPolicy) {
    this.rootView = rootView;
    this.privacyPolicy = privacyPolicy;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation happens first, then the optional manual attach, then bind; attachToParent with a
    // null parent cannot succeed.
    View root = inflater.inflate(R.layout.privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyBinding bind(@NonNull View rootView) {
    // A null root is reported through BindingErrors.fail with the parameter name, and null is
    // returned only if that call returns.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }
    // There is no id lookup because the content view is the root, so a root that is not a WebView
    // throws ClassCastException on this cast.
    WebView privacyPolicy = (WebView) rootView;

    return new PrivacyPolicyBinding((WebView) rootView, privacyPolicy);
  }
}
