/*
 * Shows the app's navigation list in a ListFragment with one identity header row and one
 * storage-preferences footer row, and sends every tap to the NavItemAdapter as a page index.
 * Callers set the adapter and call setTopNavItem before fillTopNavItem, because fillTopNavItem
 * does nothing until the header exists. setBottomNavItem needs the list view to exist. Header and
 * footer taps go through SidebarClickListener and DeleteLinkSpan, which turn them into -1 or one
 * of the negative OIDC codes below.
 */
package com.bradanor.mobilemet.modules.home.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.ListFragment;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.home.models.NavItemAdapter;
import com.bradanor.mobilemet.modules.identity.IdentityUserResponse;
import com.bradanor.mobilemet.modules.identity.UtilsKt;

public class NavigationSidebar extends ListFragment {

    /**
     * These codes are negative, so they lie outside the range of list positions and onPageSelected
     * can tell identity actions apart from real pages. The footer row uses -1.
     */
    public static final int LOGIN_OIDC = -2;

    public static final int LOGOUT_OIDC = -3;

    public static final int DELETE_OIDC = -4;

    /**
     * The list, SidebarClickListener and DeleteLinkSpan all read this field at tap time. While it
     * is null, every tap is ignored.
     */
    public NavItemAdapter navItemAdapter = null;

    /**
     * Stays null until setTopNavItem inflates the identity row, and fillTopNavItem skips all work
     * before then.
     */
    public View headerView;

    /**
     * Switches the header between a logged-out and a logged-in layout, depending on whether the
     * identity response counts as empty. Each call replaces the button listener: action 1
     * (LOGIN_OIDC) when logged out, action 2 (LOGOUT_OIDC) when logged in.
     */
    public void fillTopNavItem(Context context, @Nullable IdentityUserResponse userResponse) {
        if (headerView != null) {
            View user = headerView.findViewById(R.id.vUser);
            View btn = headerView.findViewById(R.id.vBtn);
            TextView tvDeleteAccount = headerView.findViewById(R.id.tvDelete);
            TextView tvName = headerView.findViewById(R.id.tvBtnTitle);
            ImageView ivUser = headerView.findViewById(R.id.ivUser);
            TextView tvUser = headerView.findViewById(R.id.tvUser);

            // Logged out: the user block is hidden and the button shows the orange log-in style.
            if (UtilsKt.isEmpty(userResponse)) {
                user.setVisibility(View.GONE);
                tvName.setText(context.getString(R.string.identity_log_in));
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_identity_login, 0, 0, 0);
                btn.setBackgroundResource(R.drawable.orange_rounded_background);

                btn.setOnClickListener(new SidebarClickListener(this, 1));
            } else {

                // The whole delete string becomes one clickable span, so a tap anywhere on the
                // text sends DELETE_OIDC.
                String str = this.getString(R.string.identity_delete);
                SpannableString spannableString = new SpannableString(str);

                // Set the clickable span
                spannableString.setSpan(new DeleteLinkSpan(this, context), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvDeleteAccount.setText(spannableString);
                // Without LinkMovementMethod the TextView would not pass touches to the
                // ClickableSpan.
                tvDeleteAccount.setMovementMethod(LinkMovementMethod.getInstance());
                // Remove the default highlight
                tvDeleteAccount.setHighlightColor(Color.TRANSPARENT);

                // Logged in: the user block shows only the name text, and the avatar image stays
                // hidden.
                user.setVisibility(View.VISIBLE);
                ivUser.setVisibility(View.GONE);
                tvUser.setText(UtilsKt.getName(userResponse));
                tvName.setText(context.getString(R.string.identity_log_out));
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_identity_logout, 0, 0, 0);
                btn.setBackgroundResource(R.drawable.gray_rounded_background);

                btn.setOnClickListener(new SidebarClickListener(this, 2));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nav_list, container, false);
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        if (navItemAdapter != null) {
            // Header rows take the first list positions, so they are subtracted to get the adapter
            // index. With one header, position 3 gives 2. A tap on the header row itself is
            // ignored.
            if (position < l.getHeaderViewsCount()) {
                return;
            }
            int nPos = Math.max(0, position - l.getHeaderViewsCount());
            navItemAdapter.onPageSelected(nPos);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting a listener replaces the root view's own inset handling. Returning the insets
        // unconsumed means the sidebar adds no system-bar padding of its own.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> windowInsets);
    }

    /**
     * Adds the storage-preferences footer, whose tap uses action 0 and is sent as page -1. The
     * footer-count check stops repeated calls from stacking duplicate rows.
     */
    public void setBottomNavItem(Context context) {

        if (getListView().getFooterViewsCount() == 0) {
            View navRow = LayoutInflater.from(context).inflate(R.layout.nav_row, getListView(), false);

            TextView tvTitle = navRow.findViewById(R.id.row_title);

            tvTitle.setText(context.getString(R.string.menuStoragePreferences));

            navRow.setOnClickListener(new SidebarClickListener(this, 0));

            getListView().addFooterView(navRow);
        }
    }

    /**
     * The same object serves as the list's data and as the NavigationListener that receives taps.
     */
    public void setNavItemAdapter(NavItemAdapter<?> nia) {
        setListAdapter(nia);
        navItemAdapter = nia;
    }

    public void setTopNavItem(Context context) {
        // Only the first call inflates and attaches the header; later calls keep the existing
        // headerView.
        if (getListView().getHeaderViewsCount() == 0) {
            headerView = LayoutInflater.from(context).inflate(R.layout.identity_row, getListView(), false);
            getListView().addHeaderView(headerView);

        }
    }
}
