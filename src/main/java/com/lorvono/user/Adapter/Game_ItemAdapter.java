/*
 * Shows one row per MarketViewChartModel, and each row displays only that entry's game date in a
 * single text view.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Fragment.Play_GameFragment;
import com.lorvono.user.model.GameItemArray;
import com.lorvono.user.model.MarketChartModel.MarketViewChartModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;

public class Game_ItemAdapter extends RecyclerView.Adapter<Game_ItemAdapter.MyViewHolder> {

    private Context context;
    ArrayList<MarketViewChartModel> list;
    Play_GameFragment play_gameFragment = new Play_GameFragment();
    /**
     * Static, so every Game_ItemAdapter instance shares this one list.
     */
    public static ArrayList<Integer> tempList = new ArrayList<>();

    int pos;
    ArrayList<GameItemArray> alllist;
    Boolean isGrid;

    /**
     * Stores the context and the list by reference, so later changes to that list appear once the
     * caller notifies the adapter.
     */
    public Game_ItemAdapter(Context context, ArrayList<MarketViewChartModel> itemArray, int pos, RecyclerView market_rv) {
        this.context = context;
        this.list = itemArray;

    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_marketdate_recycler_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.weekday_txt.setText(list.get(position).getGame_date());

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView weekday_txt;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            weekday_txt = itemView.findViewById(R.id.weekday_txt);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
