/*
 * Callback for a click on a whole item in a list.
 */
package com.lorvono.user.Utils;

public interface OnItemClickListener {
        void onItemClicked(int rvid, Object object);
}
