/*
 * Lists categories, each as a name plus an image, and can also show a progress row for paging. A
 * null entry in the list becomes a loading row with an indeterminate spinner, and any other entry
 * becomes a category row. The adapter keeps a reference to the caller's list rather than a copy.
 * Adding or removing a null placeholder there and then notifying the adapter shows or hides the
 * spinner. Names are reformatted for display, images are fetched with Picasso, and taps on a
 * category row report its position.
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
import com.valvovia.utilities.SPHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommonDynamicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM=0;
    private final int VIEW_TYPE_LOADING =1;
    private List<CategoryPojo> itemList;
    private Context context;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;


    public CommonDynamicRecyclerViewAdapter(Context context, List<CategoryPojo> list, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        itemList = list;
        this.context = context;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @Override
    public int getItemViewType(int position){
        // a null entry stands for the loading row
        return itemList.get(position)==null? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if(viewType==VIEW_TYPE_ITEM) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_category_list, null);
            return new CommonViewHolders(layoutView);
        }
        else if(viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // Reached only for a view type other than the two above, and getItemViewType never returns
        // one.
        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderItem, final int position) {

        if (holderItem instanceof CommonViewHolders) {

            // Entries that reach here are non-null, because null entries get the loading holder
            // instead.
            String cat_name = itemList.get(position).getCat_name();

            if (cat_name != null) {

                // Lower-cases the name, turns the first underscore into a space and capitalises
                // both words. For example, "HAPPY_BIRTHDAY" becomes "happy_birthday", then "happy
                // Birthday", then "Happy Birthday". Only the first underscore is handled, so
                // "a_b_c" ends as "A B_c". Because the check is i > 0, an underscore at index 0 is
                // left in place.
                String str = cat_name.toLowerCase();

                int i = str.indexOf("_");

                if (i > 0) {
                    String sub2 = str.substring(i + 1);
                    sub2 = sub2.substring(0, 1).toUpperCase() + sub2.substring(1);
                    str = str.substring(0, i) + " " + sub2;
                }

                str = str.substring(0, 1).toUpperCase() + str.substring(1);

                ((CommonViewHolders) holderItem).categoryName.setText(str);
            }

            // The row at MainActivity.MORE_POSITION gets the more placeholder, and every other row
            // gets the two placeholder. Both branches load from the same source: the stored
            // cat_img_url prefix, or the default when none is stored, followed by the category's
            // image name.
            if (position == MainActivity.MORE_POSITION) {
                Picasso.get()
                        .load(SPHelper.getString(context, "cat_img_url", "https://cdn.example/assest/img/category/") + itemList.get(position).getCat_img())
                        .placeholder(R.drawable.more)
                        .fit()
                        .centerInside()
                        .into(((CommonViewHolders) holderItem).categoryImage);
            } else
                Picasso.get()
                        .load(SPHelper.getString(context, "cat_img_url", "https://cdn.example/assest/img/category/") + itemList.get(position).getCat_img())
                        .placeholder(R.drawable.two)
                        .fit()
                        .centerInside()
                        .into(((CommonViewHolders) holderItem).categoryImage);


    }else if (holderItem instanceof LoadingViewHolder) {

            ((LoadingViewHolder) holderItem).progressBar.setIndeterminate(true);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. getItemViewType and onBindViewHolder run only for positions
        // below this count.
        return (itemList == null) ? 0 : itemList.size();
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
            // The adapter position indexes the same list the rows were bound from. Loading rows
            // have no click listener.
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

}
