/*
 * Binds the player_fragment layout, whose root is itself a FragmentContainerView, so no child
 * lookup is done. root and playerFragment are set to the same view object. inflate builds the
 * layout and then passes it to bind.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class PlayerFragmentBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView root;

  @NonNull
  public final FragmentContainerView playerFragment;

  public PlayerFragmentBinding(@NonNull FragmentContainerView root,
      @NonNull FragmentContainerView playerFragment) {
    this.root = root;
    this.playerFragment = playerFragment;
  }

  @NonNull
  public static PlayerFragmentBinding bind(@NonNull View rootView) {
    // bind does no ID search. Its only check is for a null rootView, which goes to
    // BindingErrors.fail, and bind returns null if fail returns.
    if (rootView == null) {
      BindingErrors.fail("rootView");
      return null;
    }
    // This cast is the only type check: a root of any other type throws ClassCastException.
    FragmentContainerView view = (FragmentContainerView) rootView;

    // Both fields receive the same object, so playerFragment and getRoot give one and the same
    // view.
    return new PlayerFragmentBinding((FragmentContainerView) rootView, view);
  }

  @NonNull
  public static PlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only, and attaching by hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return root;
  }

  @NonNull
  public static PlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, without parent layout params.
    return inflate(inflater, null, false);
  }
}
