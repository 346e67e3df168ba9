/*
 * Builds the pages of a ViewPager slider. Each page shows a heading and a text taken from two
 * parallel lists at the same index, and a tap reports the page position. Pages are inflated in
 * instantiateItem, added to the container and returned as their own key. isViewFromObject
 * therefore compares the view with that key, and destroyItem removes the same view.
 */
package com.valvovia.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvovia.R;

import java.util.ArrayList;

public class MainSliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;
    private ArrayList<String> headerNameList;
    /**
     * Read at the same index as headerNameList, so it must have at least as many entries; getCount
     * uses only the header list.
     */
    private ArrayList<String> stringList;

    public MainSliderAdapter(Context context, ArrayList<String> headerNameList, ArrayList<String> stringList, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.context = context;
        this.headerNameList = headerNameList;
        this.stringList = stringList;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return headerNameList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final View view = inflater.inflate(R.layout.main_slider_layout, container, false);

        TextView textViewName = view.findViewById(R.id.txt_heading_name);

        TextView textViewString = view.findViewById(R.id.txt_string_name);

        textViewName.setText(headerNameList.get(position));

        textViewString.setText(stringList.get(position));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured when the page was built, so each page
                // reports its own index.
                onRecyclerViewItemClick.onItemClick(position);
            }
        });

        container.addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    /**
     * saveState returns null and restoreState ignores its input, so the adapter keeps no page
     * state across a save and restore.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
