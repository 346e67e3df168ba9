/*
 * Click callbacks for the font size, font and colour views.
 */
package com.valvovia.interfac;

import android.view.View;

public interface onMenuClick {
    public void onFontSize(View view);
    public void onFontChange(View view);
    public void onChangeColor(View view);
}
