/*
 * Clickable span over the delete-account text in the sidebar header. A tap sends DELETE_OIDC to
 * the sidebar's adapter, and the text is drawn underlined in the delete_link color.
 */
package com.bradanor.mobilemet.modules.home.fragments;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.home.interfaces.NavigationListener;

public final class DeleteLinkSpan extends ClickableSpan {
    /**
     * Needed in updateDrawState to resolve the link color.
     */
    public final Context context;
    public final NavigationSidebar sidebar;

    @Override
    public final void onClick(View view) {
        // Read at tap time, so an adapter set after this span was created still gets the call.
        // With no adapter set, the tap does nothing.
        NavigationListener navItemAdapter = sidebar.navItemAdapter;
        if (navItemAdapter != null) {
            navItemAdapter.onPageSelected(NavigationSidebar.DELETE_OIDC);
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // The base class applies the link color and underline first; this method then sets both
        // itself.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.delete_link));
    }

    public DeleteLinkSpan(NavigationSidebar sidebar, Context context) {
        this.sidebar = sidebar;
        this.context = context;
    }
}
