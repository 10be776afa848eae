/*
 * Inflates or binds the ugc_options layout: a LinearLayout root holding an info text and two
 * buttons. Both inflate overloads create the tree and pass its root to bind. bind finds the three
 * children by id in order and builds the binding, or reports the first missing id through
 * BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class UgcOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final Button sendPicture;

  @NonNull
  public final Button takePicture;

  /**
   * Stores the given views without checking them; bind is the path that verifies each one exists
   * first.
   */
  public UgcOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView infoText,
      @NonNull Button sendPicture, @NonNull Button takePicture) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.sendPicture = sendPicture;
    this.takePicture = takePicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done below so that bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.ugc_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the first missing view; with
    // several missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.sendPicture;
      // The result is cast to Button on assignment, so a view of another type under this id throws
      // ClassCastException rather than breaking out.
      Button sendPicture = ViewBindings.findChildViewById(rootView, id);
      if (sendPicture == null) {
        break missingId;
      }

      id = R.id.takePicture;
      Button takePicture = ViewBindings.findChildViewById(rootView, id);
      if (takePicture == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found.
      return new UgcOptionsBinding((LinearLayout) rootView, infoText, sendPicture, takePicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
