/*
 * Host fragment that holds the categories pager as a child. onCreate adds a
 * TabletCategoriesViewPager under a fixed tag on first creation. onStart finds it again by that
 * tag, passes on the latest arguments and selects its active page. refresh only sets a flag, which
 * the next onStart consumes to clear the pager's remembered page.
 */
package com.bradanor.mobilemet.views.rss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.sybemex.forecastsdk.utils.Logger;

public class TabletCategories extends Fragment implements Util.OnBackPressedListener, Util.PageRefresh {

    private static final String TAG = "TabletCategories";
    private static final String view_pager_tag = "categories_view_pager";

    public boolean pendingRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.dLog(TAG, "onCreate()", getContext());
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After a recreate, the child fragment manager restores the
        // pager itself, and adding another would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = new TabletCategoriesViewPager();
            // The pager receives this fragment's arguments Bundle, whose "feed" value it later
            // uses to choose the starting page.
            fragment.setArguments(getArguments());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.categoriesContainer, fragment, view_pager_tag);
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        Logger.dLog(TAG, "onCreateView()", getContext());
        return inflater.inflate(R.layout.tablet_categories, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.logPageView(getActivity().getApplicationContext(), this);
        ElriFenManager.logScreenOpen(this);
    }

    @Override
    public void onStart() {
        Logger.dLog(TAG, "onStart()", getContext());
        super.onStart();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(view_pager_tag);
        if (fragment != null && fragment.getArguments() != null && fragment instanceof TabletCategoriesViewPager) {
            //@todo:  why do we need to transfer these arguments around?
            fragment.getArguments().putAll(getArguments());
            if (pendingRefresh) {
                ((TabletCategoriesViewPager)fragment).resetPageSelection();
                pendingRefresh = false;
            }
            ((TabletCategoriesViewPager)fragment).setActivePage();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, so this fragment never consumes the back press.
        return false;
    }

    @Override
    public void refresh() {
        pendingRefresh = true;
    }
}
