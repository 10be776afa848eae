/*
 * Binds the identity_row layout, a ConstraintLayout root holding an AppCompatImageView, four
 * TextViews, a FrameLayout and a nested ConstraintLayout. inflate builds the row and passes it to
 * bind, which looks up the seven children in a fixed order. It builds the binding only when all
 * seven are found, and otherwise reports the first missing id through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class IdentityRowBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout; vUser is a separate ConstraintLayout found below it, so the root
   * and vUser are two different views.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivUser;

  @NonNull
  public final TextView tvBtnTitle;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSigned;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final FrameLayout vBtn;

  @NonNull
  public final ConstraintLayout vUser;

  /**
   * Takes the seven children in the order bind finds them; callers building it directly must
   * supply views that already belong to the same row.
   */
  public IdentityRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivUser, @NonNull TextView tvBtnTitle,
      @NonNull TextView tvDelete, @NonNull TextView tvSigned, @NonNull TextView tvUser,
      @NonNull FrameLayout vBtn, @NonNull ConstraintLayout vUser) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.tvBtnTitle = tvBtnTitle;
    this.tvDelete = tvDelete;
    this.tvSigned = tvSigned;
    this.tvUser = tvUser;
    this.vBtn = vBtn;
    this.vUser = vUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the returned view is the row;
    // attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.identity_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityRowBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that any break reports the right view; if ivUser through
    // tvUser are found but vBtn is not, the message names vBtn.
    missingId: {
      id = R.id.ivUser;
      AppCompatImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tvBtnTitle;
      TextView tvBtnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTitle == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvSigned;
      TextView tvSigned = ViewBindings.findChildViewById(rootView, id);
      if (tvSigned == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.vBtn;
      FrameLayout vBtn = ViewBindings.findChildViewById(rootView, id);
      if (vBtn == null) {
        break missingId;
      }

      // The nested ConstraintLayout is looked up last, so a row missing both it and an earlier
      // view reports the earlier one.
      id = R.id.vUser;
      ConstraintLayout vUser = ViewBindings.findChildViewById(rootView, id);
      if (vUser == null) {
        break missingId;
      }

      // Reached only when all seven views exist; the root must itself be a ConstraintLayout for
      // the cast.
      return new IdentityRowBinding((ConstraintLayout) rootView, ivUser, tvBtnTitle, tvDelete,
          tvSigned, tvUser, vBtn, vUser);
    }
    // Converts the id left by the break into its resource name for the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
