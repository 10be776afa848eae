/*
 * The navigation sidebar's list adapter over the configuration's pages, one nav_row per page
 * showing its menu title. It is also the sidebar's NavigationListener and the tab controller's
 * request handler: a tapped row, a requested tab type or a page looked up by title becomes the
 * current index and is handed to the delegate, which opens it. The list position is the page id.
 * Negative positions (the storage-preferences row and the identity actions of the sidebar header)
 * go to the delegate with no page and leave the current index unchanged.
 */
package com.bradanor.mobilemet.modules.home.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.home.interfaces.NavTab;
import com.bradanor.mobilemet.modules.home.interfaces.NavigationListener;

import navigation.NavLabelHolder;

public class NavItemAdapter<T extends NavTab> extends ArrayAdapter<T> implements NavigationListener {

    /**
     * Opens what the adapter selected. pageId is the list position, or one of the negative sidebar
     * codes with a null tab; tabPage is the sub-page to start on.
     */
    public interface Delegate {
        void navigate(int pageId, NavTab tab, int tabPage);
    }

    public Delegate delegate;

    /**
     * Index of the page opened last; the activity saves it on pause and reopens it on resume.
     */
    public int currentIndex = 0;

    public NavItemAdapter(Context context, T[] tabs) {
        super(context, R.layout.nav_row, R.id.row_title, tabs);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        NavLabelHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.nav_row, parent, false);
            holder = new NavLabelHolder();
            holder.label = convertView.findViewById(R.id.row_title);
            convertView.setTag(holder);
        } else {
            holder = (NavLabelHolder) convertView.getTag();
        }
        holder.label.setText(getItem(position).getMenuTitle());
        return convertView;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0) {
            if (delegate != null) {
                delegate.navigate(position, null, 0);
            }
            return;
        }
        // A tap on the sidebar opens the page on its first sub-page.
        if (position < getCount()) {
            selectPage(position, 0);
        }
    }

    /**
     * Opens the page with the given title and type, as remembered by the picture-in-picture player.
     *
     * @return false when no page has both that title and that type.
     */
    public boolean onPageSelected(String title, TabController.TabType type) {
        for (int i = 0; i < getCount(); i++) {
            T tab = getItem(i);
            if (tab.getType() == type && title != null && title.equals(tab.getTitle())) {
                selectPage(i, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the first page of the requested type on the given sub-page; a type that has no page in
     * the configuration is ignored.
     */
    public void onTabRequested(TabController.TabType type, int tabPage) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getType() == type) {
                selectPage(i, tabPage);
                return;
            }
        }
    }

    private void selectPage(int position, int tabPage) {
        currentIndex = position;
        if (delegate != null) {
            delegate.navigate(position, getItem(position), tabPage);
        }
    }
}
