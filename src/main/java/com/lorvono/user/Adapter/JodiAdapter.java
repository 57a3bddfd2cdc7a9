/*
 * Lists played item groups, one row per GameItemArray: a label from the group's first nested item
 * and a horizontal nested list built by JodiItemAdapter with the isGrid flag. Deleting a row
 * removes it from this list and removes its nested items from the static
 * Play_GameFragment.playedlist. It also drops the first item's name from the panaarray of a
 * Play_GameFragment instance this adapter creates itself, then calls aftertextChangeFunct with an
 * empty string.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Fragment.Play_GameFragment;
import com.lorvono.user.model.GameItem;
import com.lorvono.user.model.GameItemArray;
import com.mgnet.playerapp.R;

import java.util.ArrayList;
import java.util.List;

public class JodiAdapter extends RecyclerView.Adapter<JodiAdapter.MyViewHolder> {

    private Context context;
    ArrayList<GameItemArray> list;
    Play_GameFragment play_gameFragment = new Play_GameFragment();
    Boolean isGrid;
    public JodiAdapter(Context context, ArrayList<GameItemArray> list, Boolean isGrid) {
        this.context = context;
        this.list = list;
        this.isGrid = isGrid;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jodi, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Item names containing "99" hide the id label; names containing "88" show it but hide the
        // delete control, which the other rows show. The "99" test runs first, so a name with both
        // follows the "99" branch.
        holder.textdelete.setVisibility(View.VISIBLE);
        // The reset just above matters because a recycled holder may still have the delete control
        // GONE from an earlier "88" row.
        if (list.get(position).getItemName().contains("99")) {
            holder.tv_gameID.setVisibility(View.GONE);
        }
        else if(list.get(position).getItemName().contains("88")){
            holder. textdelete.setVisibility(View.GONE);
            holder.tv_gameID.setVisibility(View.VISIBLE);

           // Reads the first nested item; an empty item array here throws instead of
           // showing a blank label.
           holder.tv_gameID.setText(list.get(position).getItemArray().get(0).getItemName());

        }
        else {

            holder.tv_gameID.setVisibility(View.VISIBLE);
            holder.tv_gameID.setText(list.get(position).getItemArray().get(0).getItemName());


        }
                    // A new horizontal layout manager and JodiItemAdapter are created on every
                    // bind, using the row's nested item array.
                    LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
                    holder.gamitems.setLayoutManager(llm);


        JodiItemAdapter itemAdapter = new JodiItemAdapter(context, list.get(position).getItemArray(), isGrid);
        holder.gamitems.setAdapter(itemAdapter);

        holder.textdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row and its first item name are read before remove runs, because remove
                // takes the row out of the list.
                GameItemArray row = list.get(position);
                remove(position, row.getItemArray().get(0).getItemName(), row);
                // removeAll drops every element of playedlist that equals one of this row's nested
                // items.
                Play_GameFragment.playedlist.removeAll(row.getItemArray());
                play_gameFragment.aftertextChangeFunct("", context);
            }
        });

    }

    /**
     * list.remove(gameItemArray) removes the first element equal to the row, while the
     * notifications use the bind-time position. notifyItemRangeChanged rebinds the following rows
     * so their click listeners capture updated positions.
     */
    private void remove(Integer position, String value, GameItemArray gameItemArray) {
        list.remove(gameItemArray);

        // panaarray is touched only when it is not empty.
        if (!(play_gameFragment.panaarray.size() == 0)) {
            play_gameFragment.panaarray.remove(value);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
         AppCompatTextView tv_gameID;
        RecyclerView gamitems;
        TextView textdelete;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_gameID = itemView.findViewById(R.id.tv_gameID);
            gamitems = itemView.findViewById(R.id.gamitems);
                textdelete = itemView.findViewById(R.id.textdelete);
        }
    }

    /**
     * Scans in order and returns true at the first element whose String.valueOf form is the same
     * reference, by ==, as that of id; an empty list returns false.
     */
    public boolean containsSubCatIdID(List<GameItem> list, String id) {
        for (GameItem game : list) {
            if (String.valueOf(game) == String.valueOf(id)) {
                return true;
            }
        }
        return false;
    }

}
