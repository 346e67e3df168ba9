/*
 * Shows a list of categories as rows with a name and an image, and reports a tap anywhere on a row
 * to the supplied listener by adapter position. Each row's image URL is a base read from shared
 * preferences under cat_img_url, falling back to a built-in default, followed by the category's
 * image name.
 */
package com.valvovia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovia.R;
import com.valvovia.utilities.SPHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchRecyclerViewAdapter  extends RecyclerView.Adapter<SearchRecyclerViewAdapter.CommonViewHolders> {

    private static final String TAG = "SearchRecyclerViewAdapt";
    private List<CategoryPojo> itemList, filteredItemList;
    private Context context;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    /**
     * The list is stored by reference, so the item count and bindings follow later changes to it
     * once the owner notifies the adapter.
     */
    public SearchRecyclerViewAdapter(Context context, List<CategoryPojo> itemList, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.itemList = itemList;
        this.context = context;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @Override
    public CommonViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent discards the root view's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_category_list, null);
        return new CommonViewHolders(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolders holder, int position) {

        holder.search_name.setText(itemList.get(position).getCat_name());
        // Unlike the quote rows, no fit or crop is requested, so the image loads at its own size
        // and the ImageView's own scaling applies.
        Picasso.get().load(SPHelper.getString(context, "cat_img_url", "https://cdn.example/assest/img/category/") + itemList.get(position).getCat_img()).placeholder(R.drawable.two).into(holder.search_image);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    class CommonViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView search_name;
        ImageView search_image;

        public CommonViewHolders(View v) {
            super(v);

            // The whole row is the click target, so a tap anywhere on it reaches onClick.
            v.setOnClickListener(this);

            search_name = v.findViewById(R.id.category_name);
            search_image = v.findViewById(R.id.category_image);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while an update is pending, and it is
            // passed on as is.
            onRecyclerViewItemClick.onItemClick(getAdapterPosition());
        }
    }
}
