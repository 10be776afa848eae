/*
 * Binds the pdf_view_activity layout, whose LinearLayout root holds a PDFView from the
 * com.ahmer.pdfviewer library and a ProgressBar. inflate creates the tree and hands it to bind,
 * which resolves both children by ID and stores them with the root. A missing child is reported
 * through BindingErrors by its resource name.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahmer.pdfviewer.PDFView;
import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class PdfViewActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progress;

  public PdfViewActivityBinding(@NonNull LinearLayout root, @NonNull PDFView pdfView,
      @NonNull ProgressBar progress) {
    this.root = root;
    this.pdfView = pdfView;
    this.progress = progress;
  }

  @NonNull
  public static PdfViewActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    // pdfView is looked up before progress, so when both are absent the message names pdfView.
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than producing the
      // missing-view report.
      return new PdfViewActivityBinding((LinearLayout) rootView, pdfView, progress);
    }
    // The failing ID becomes a readable name such as com.bradanor.mobilemet:id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static PdfViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. When attachToParent is true, addView is called on
    // parent directly, so parent must then be non-null.
    View root = inflater.inflate(R.layout.pdf_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PdfViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }
}
