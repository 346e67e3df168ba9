/*
 * Callback contract telling a listener that back was pressed.
 */
package com.valvovia.interfac;

public interface OnBckPressed {
    void backPressed();
}
