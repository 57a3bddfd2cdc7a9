/*
 * Shows one row per GameItemArray group: a header with the group's first inner item name, a
 * horizontal list of that group's GameItem entries drawn by JodiItemAdapter, and a delete control.
 * The adapter keeps the caller's ArrayList, so deleting a row here also shortens that list. A
 * delete removes the row, takes its header name out of the fragment's panaarray, drops the row's
 * items from the shared played list, and then calls aftertextChangeFunct with an empty string. The
 * isGrid flag is handed unchanged to every inner adapter.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Fragment.Play_GameFragment;
import com.lorvono.user.model.GameItem;
import com.lorvono.user.model.GameItemArray;
import com.mgnet.playerapp.R;

import java.util.ArrayList;
import java.util.List;

public class JodiChoiceAdapter extends RecyclerView.Adapter<JodiChoiceAdapter.MyViewHolder> {

    private Context context;
    ArrayList<GameItemArray> list;
    Boolean isGrid;

    /**
     * A plain fragment object, created here and never shown, used only to reach playedlist,
     * panaarray and aftertextChangeFunct.
     */
    Play_GameFragment play_gameFragment = new Play_GameFragment();

    public JodiChoiceAdapter(Context context, ArrayList<GameItemArray> list, Boolean isGrid) {
        this.context = context;
        this.list = list;
        this.isGrid = isGrid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choice_jodi, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The "99" test runs first, so a name containing both "99" and "88" hides the header. The
        // "88" and default branches read getItemArray().get(0), so those rows need at least one
        // inner item. Only "88" rows hide the delete control.
        holder.textdelete.setVisibility(View.VISIBLE);
        if (list.get(position).getItemName().contains("99")) {
            holder.tv_gameID.setVisibility(View.GONE);
        } else if (list.get(position).getItemName().contains("88")) {
            holder.textdelete.setVisibility(View.GONE);
            holder.tv_gameID.setVisibility(View.VISIBLE);
            holder.tv_gameID.setText(list.get(position).getItemArray().get(0).getItemName());
        } else {
            holder.tv_gameID.setVisibility(View.VISIBLE);
            holder.tv_gameID.setText(list.get(position).getItemArray().get(0).getItemName());
        }
        // A new layout manager and a new inner adapter are made on every bind, so a recycled
        // holder always shows the items of the row now bound.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.gamitems.setLayoutManager(horizontalLayoutManager);
        // The inner adapter gets the row's own ArrayList and puts those same GameItem objects into
        // the played list, which is why removeAll on delete can find them.
        JodiItemAdapter jodiItemAdapter = new JodiItemAdapter(context, list.get(position).getItemArray(), isGrid);
        holder.gamitems.setAdapter(jodiItemAdapter);

        holder.textdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GameItemArray row = list.get(position);
                // The name passed is that of the first inner item, which is the text shown as the
                // header and the key taken out of panaarray.
                remove(position, row.getItemArray().get(0).getItemName(), row);

                // The played entries are the row's own items, and the total follows.
                play_gameFragment.playedlist.removeAll(row.getItemArray());
                play_gameFragment.aftertextChangeFunct("", context);

            }
        });

    }

    /**
     * Removes by object, not by index. The last call, notifyDataSetChanged, rebinds every row, so
     * each delete listener picks up its row's new position.
     */
    private void remove(Integer position, String value,  GameItemArray gameItemArray) {
        list.remove(gameItemArray);
        if (play_gameFragment.panaarray.size() != 0) {
            play_gameFragment.panaarray.remove(value);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,list.size());
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the header text, the nested item list and the delete control of one group row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tv_gameID;
        RecyclerView gamitems;
        TextView textdelete;


        MyViewHolder(View itemView) {
            super(itemView);
            tv_gameID = itemView.findViewById(R.id.tv_gameID);
            gamitems = itemView.findViewById(R.id.gamitems);
            textdelete = itemView.findViewById(R.id.textdelete);
        }
    }

    /**
     * Compares the String.valueOf form of each GameItem, which is its toString, with searchName
     * and stops at the first match. An empty list returns false, and a null searchName is compared
     * as the text "null".
     */
    public boolean containsSubCatIdID(List<GameItem> list, String searchName) {
        boolean found = false;
        for (GameItem item : list) {
            if (String.valueOf(item).equals(String.valueOf(searchName))) {
                found = true;

                break;
            }
        }
        return found;
    }
}
