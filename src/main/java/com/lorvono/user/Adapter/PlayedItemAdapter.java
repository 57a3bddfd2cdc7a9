/*
 * Shows a read-only list of played entries, giving each GameItem's name and its points value. It
 * keeps the caller's list, so the row count follows that list, but the view only redraws when the
 * owner notifies this adapter.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.model.GameItem;
import com.mgnet.playerapp.R;

import java.util.ArrayList;

public class PlayedItemAdapter extends RecyclerView.Adapter<PlayedItemAdapter.MyViewHolder> {

    private Context context;
    ArrayList<GameItem> list;
    Boolean isGrid;



    public PlayedItemAdapter(Context context, ArrayList<GameItem> list) {
        this.context = context;
        this.list =list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemplayedview,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // getItemName must be non-null because toString is called on it. A null value leaves
        // point_item blank.
        holder.item_digit.setText(list.get(position).getItemName().toString());
        holder.point_item.setText(list.get(position).getItemValue());

    }

    private void remove(Integer position, String value) {
        list.remove(position.intValue());
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,list.size());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends  RecyclerView.ViewHolder {

        TextView item_digit;
        TextView point_item;

        MyViewHolder(View itemView) {
            super(itemView);
            item_digit = itemView.findViewById(R.id.item_digit);
            point_item = itemView.findViewById(R.id.point_item);

        }
    }
}
