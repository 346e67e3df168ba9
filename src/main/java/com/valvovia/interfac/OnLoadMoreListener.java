/*
 * No-argument callback invoked to request loading more items.
 */
package com.valvovia.interfac;

public interface OnLoadMoreListener {
    void onLoadMore();
}
