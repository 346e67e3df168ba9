/*
 * Binds a list of quote strings to home_quote_row rows, setting each row's text from the string at
 * its position. A tap on a row reports that row's adapter position to the OnRecyclerViewItemClick
 * given at construction, so the caller can index its own copy of the same list.
 */
package com.valvovia.newdesign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvovia.R;
import com.valvovia.adapter.OnRecyclerViewItemClick;

import java.util.ArrayList;

/**
 * The home tab's list: one row a quote; a tap reports the row's position.
 */
public class RecyclerViewHomeAdapter extends RecyclerView.Adapter<RecyclerViewHomeAdapter.QuoteViewHolder> {

    /**
     * The list is kept by reference, and getItemCount reads its size on each call.
     */
    private ArrayList<String> quotes;
    private Context mContext;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    public RecyclerViewHomeAdapter(ArrayList<String> quotes, Context context, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.quotes = quotes;
        this.mContext = context;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_quote_row, parent, false));
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder holder, int position) {
        holder.txt_home_quote.setText(quotes.get(position));
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_home_quote;

        QuoteViewHolder(View itemView) {
            super(itemView);
            txt_home_quote = itemView.findViewById(R.id.txt_home_quote);
            // Each holder is its own click listener, attached once when the view is created rather
            // than at every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at the time of the tap, not at bind
            // time. It is RecyclerView.NO_POSITION (-1) while the row is being removed or the data
            // is changing.
            onRecyclerViewItemClick.onItemClick(getAdapterPosition());
        }
    }
}
