package com.lorvono.user.Utils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyUtils {

    private static AlertDialog dialog;

    /**
     * Dismisses the shared static dialog when one is set; nothing in this class assigns it, so
     * today this does nothing.
     */
    public static void dismisProgressDialog() {
        if (dialog != null) dialog.dismiss();

    }
    /**
     * True only when the adapter has items and the last one is fully on screen. The layout manager
     * must be a LinearLayoutManager or the cast throws; an adapter that is not set throws before
     * any check.
     */
    public static boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }
}
