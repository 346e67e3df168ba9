/*
 * Shows a fixed palette of colours as clickable circles in a RecyclerView. The palette is read
 * once from an integer array resource when the adapter is built. Each row's card is tinted with
 * the colour at its position, and a tap reports that position to the listener passed in.
 */
package com.valvovia.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvovia.R;

public class ColorCircleRecyclerViewAdapter extends RecyclerView.Adapter<ColorCircleRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private OnRecyclerViewItemClick mOnRecyclerViewItemClick;
    private int[] colorList;

    public ColorCircleRecyclerViewAdapter(Context context, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        mContext = context;
        // getColors reads through mContext, so mContext must be set before this call; the array's
        // length then fixes getItemCount.
        colorList = getColors();
        mOnRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    private int[] getColors() {
        return mContext.getResources().getIntArray(R.array.colors);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_recycler, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position maps straight to the array index, so row 3 is tinted with colorList[3].
        holder.card_color.setCardBackgroundColor(colorList[position]);
    }

    @Override
    public int getItemCount() {
        return colorList.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView card_color;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_color = itemView.findViewById(R.id.card_color);
            card_color.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the position is passed, not the colour. getAdapterPosition returns
            // RecyclerView.NO_POSITION if the holder is tapped while an adapter change is pending.
            mOnRecyclerViewItemClick.onItemClick(this.getAdapterPosition());
        }
    }

}
