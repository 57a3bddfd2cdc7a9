/*
 * Callback for a click on a button inside a list row.
 */
package com.lorvono.user.Utils;

public interface OnButtonClickListener {
    void onButtonItemClicked(int rvid, Object object);
}
