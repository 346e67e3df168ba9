/*
 * Shows category rows, but the row count is chosen by the caller instead of taken from the list
 * size. Every position inflates the same row layout. Each row gets a reformatted name and a
 * Picasso-loaded image, whose base URL is read through SPHelper with a built-in default. Taps on a
 * row report its adapter position through the listener passed in.
 */
package com.valvovia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvovia.R;
import com.valvovia.activity.MainActivity;
import com.valvovia.interfac.OnLoadMoreListener;
import com.valvovia.utilities.SPHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommonRecyclerViewAdapter extends RecyclerView.Adapter<CommonRecyclerViewAdapter.CommonViewHolders> {

    private final int VIEW_TYPE_ITEM=0;
    private final int VIEW_TYPE_LOADING =1;
    private List<CategoryPojo> itemList;
    private Context context;
    /**
     * Returned as the item count, so only the first showNo entries are bound. It must not exceed
     * the list size, because onBindViewHolder indexes the list directly.
     */
    private int showNo;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;


    public CommonRecyclerViewAdapter(Context context, List<CategoryPojo> list, int showNo, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        itemList = list;
        this.context = context;
        this.showNo=showNo;
        this.onRecyclerViewItemClick= onRecyclerViewItemClick;

    }

    /**
     * viewType is ignored, since every row uses the same layout.
     */
    @Override
    public CommonViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_category_list, null);
            return new CommonViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolders holderItem, final int position) {

        String cat_name = itemList.get(position).getCat_name();

        if (cat_name != null){

            // Applies the same formatting as the dynamic adapter. For example, "GOOD_MORNING"
            // becomes "good_morning", then "good Morning", then "Good Morning". Only the first
            // underscore becomes a space, and one at index 0 is left as it is.
            String str = cat_name.toLowerCase();

            int i = str.indexOf("_");

            if (i > 0) {
                String sub2 = str.substring(i+1);
                sub2 = sub2.substring(0, 1).toUpperCase() + sub2.substring(1);
                str = str.substring(0, i) + " " +sub2;
            }

            str = str.substring(0, 1).toUpperCase() + str.substring(1);

            holderItem.categoryName.setText(str);
        }

        // The two branches differ only in their placeholder. The image URL is the stored
        // cat_img_url prefix, or the default when none is stored, plus the category's image name.
        if(position== MainActivity.MORE_POSITION) {
            Picasso.get()
                    .load(SPHelper.getString(context, "cat_img_url", "https://cdn.example/assest/img/category/") + itemList.get(position).getCat_img())
                    .placeholder(R.drawable.more)
                    .fit()
                    .centerInside()
                    .into(holderItem.categoryImage);
        }
        else
            Picasso.get()
                    .load(SPHelper.getString(context, "cat_img_url", "https://cdn.example/assest/img/category/") + itemList.get(position).getCat_img())
                    .placeholder(R.drawable.two)
                    .fit()
                    .centerInside()
                    .into(holderItem.categoryImage);
    }

    @Override
    public int getItemCount() {
        return showNo;
    }

    class CommonViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView categoryName;
        public ImageView categoryImage;

        public CommonViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            categoryName = itemView.findViewById(R.id.category_name);
            categoryImage = itemView.findViewById(R.id.category_image);
        }

        @Override
        public void onClick(View view) {
            // Reports the position within the list, which is below showNo.
            onRecyclerViewItemClick.onItemClick(this.getAdapterPosition());
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;


        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /************Set OnLoadMoreListener*************/

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * Replaces any listener set earlier.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
