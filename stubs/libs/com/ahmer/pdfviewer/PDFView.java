/*
 * Stand-in for the PDF viewer library com.ahmer.pdfviewer (not served by the registry): the view that shows a PDF
 * document's pages.
 */
package com.ahmer.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
