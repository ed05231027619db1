/*
 * Supplies InsuranceFragment pages and their titles to a ViewPager from a copy of the given list.
 * Positions wrap by modulo over the fragment and title arrays, and getItemPosition forces every
 * page to be rebuilt on notifyDataSetChanged. A per-position flag array, sized once in the
 * constructor, lets instantiateItem swap the fragment found in the FragmentManager for the list's
 * own instance.
 */
package com.brideria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.brideria.fragment.InsuranceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 标签切换
 */
public class ProductTabsPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private String[] titles;
    private List<InsuranceFragment> fragments;
    private boolean[] needsRefresh;

    public ProductTabsPagerAdapter(FragmentManager fragmentManager, String[] titles, List<InsuranceFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.titles = titles;
        this.fragments = new ArrayList<InsuranceFragment>();
        if (this.fragments != null) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            // All flags start false, so instantiateItem keeps the fragment it is given until a
            // flag is set.
            needsRefresh = new boolean[this.fragments.size()];
            for (int i = 0; i < needsRefresh.length; i++) needsRefresh[i] = false;
        }
    }

    public Fragment getItem(int position) {
        // The index wraps: with three fragments, position 4 returns the one at index 1.
        return fragments.get(position % fragments.size());
    }

    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every item changed, so all pages are destroyed and
        // built again after a data-set change.
        return POSITION_NONE;
    }

    public CharSequence getPageTitle(int position) {
        return fragments == null || titles == null || titles.length == 0 ? null : titles[position % titles.length];
    }

    public Object instantiateItem(ViewGroup container, int position) {
        InsuranceFragment fragment = (InsuranceFragment) super.instantiateItem(container, position);
        String tag = fragment.getTitle();

        // A set flag removes the current fragment, adds the list's fragment to the same container
        // under the old fragment's title as tag, then clears the flag.
        if (needsRefresh[position % needsRefresh.length]) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            fragment = fragments.get(position % fragments.size());
            transaction.add(container.getId(), fragment, tag);
            transaction.attach(fragment);
            transaction.commit();

            needsRefresh[position % needsRefresh.length] = false;
        }

        return fragment;
    }
}
