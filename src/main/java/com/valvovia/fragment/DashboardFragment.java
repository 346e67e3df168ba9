/*
 * Inflates the dashboard layout and returns it without binding any data to it.
 */
package com.valvovia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvovia.R;
import com.valvovia.adapter.CategoryPojo;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends Fragment {
    private StaggeredGridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    /**
     * Builds a fixed list of five CategoryPojo entries from string literals, each created with
     * five constructor arguments.
     */
    private List<CategoryPojo> getListItemData() {
        List<CategoryPojo> listViewItems = new ArrayList<CategoryPojo>();
        listViewItems.add(new CategoryPojo("1", "21", "Narendra Modi", "Narendra-Modi.jpg","2019-09-03 17:41:47"));
        listViewItems.add(new CategoryPojo("2", "22", "Famous Quotes", "Famous-Quotes.jpg","2019-09-03 17:41:47"));
        listViewItems.add(new CategoryPojo("3", "23", "Blood Donation", "Blood-Donation.jpg","2019-09-03 17:41:47"));
        listViewItems.add(new CategoryPojo("4", "24", "Brother", "Brother.jpg","2019-09-03 17:41:47"));
        listViewItems.add(new CategoryPojo("4", "25", "Narendra Modi", "Narendra-Modi.jpg","2019-09-03 17:41:47"));
        return listViewItems;
    }
}
