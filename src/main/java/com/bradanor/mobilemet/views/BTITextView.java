/*
 * The text of a storm's BTI value in a safety-net message row.
 */
package com.bradanor.mobilemet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BTITextView extends TextView {

    public BTITextView(Context context) {
        super(context);
    }

    public BTITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
