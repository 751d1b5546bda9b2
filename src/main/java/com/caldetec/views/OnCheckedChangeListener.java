/*
 * Callback that receives a switch's new checked state.
 */
package com.caldetec.views;

public interface OnCheckedChangeListener {
    void onCheckedChanged(boolean isChecked);
}
