/*
 * Shows one row per DollorMoel in the list passed to the constructor, with the game name and its
 * ratio text. The adapter keeps that list rather than a copy and reads it on every bind and count.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.model.DollorMoel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;

public class DollarAdapter extends RecyclerView.Adapter<DollarAdapter.ViewHolder> {

    private ArrayList<DollorMoel> newOrderList;
    private Context context;
    public DollarAdapter(Context context, ArrayList<DollorMoel> neworderlist) {
        this.newOrderList = neworderlist;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dollar_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Each bind overwrites both texts, so a recycled row never shows an earlier row's values.
        viewHolder.tv_ratio.setText(newOrderList.get(i).getGame_ratio());
        viewHolder.name.setText(newOrderList.get(i).getGame_name());

    }

    @Override
    public int getItemCount() {
        // The size is read from the list each time, so the count follows the caller's list, but
        // the adapter sends no change notifications of its own.
        return newOrderList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView tv_ratio;
        private ImageView imageview;

        /**
         * onBindViewHolder calls setText on both views found here without a null check, so
         * item_dollar_layout must contain tv_ratio and name.
         */
        public ViewHolder(View view) {
            super(view);

            tv_ratio=view.findViewById(R.id.tv_ratio);

            name= view.findViewById(R.id.name);

        }
    }
}
