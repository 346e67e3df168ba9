/*
 * Callback the adapters use to report which row or page was tapped, by its position.
 */
package com.valvovia.adapter;

public interface OnRecyclerViewItemClick {
    void onItemClick(int position);
}
