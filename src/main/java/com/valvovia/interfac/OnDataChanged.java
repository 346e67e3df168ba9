/*
 * Callback that receives a list of CategoryPojo items on change.
 */
package com.valvovia.interfac;

import com.valvovia.adapter.CategoryPojo;

import java.util.List;

public interface OnDataChanged {
    void onChanged(List<CategoryPojo> categoryPojoList);
}
