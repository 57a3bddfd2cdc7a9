/*
 * Lists market entries by title, each with a view control that reports a tap to the supplied
 * OnItemClickListener. The tapped MarketModel is turned into JSON with Gson and handed over with
 * its position, so the receiver gets a string rather than the model object.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvono.user.Utils.OnItemClickListener;
import com.lorvono.user.model.MarketChartModel.MarketModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;

public class MarketChartAdapter extends RecyclerView.Adapter<MarketChartAdapter.MyViewHolder> {

    private Context context;
    ArrayList<MarketModel> list;
    String token;
    private OnItemClickListener onItemClickListener;

    public MarketChartAdapter(Context context, ArrayList<MarketModel> list, String token,OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.token = token;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_market_chart_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.gameName_txt.setText(list.get(position).getTitle());

        // Only viewCard_txt gets a listener. Tapping the title text does nothing.
        holder.viewCard_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Gson gson = new Gson();
                // The receiver gets the bound position and a JSON string made at tap time, so
                // changing that string does not alter the list entry.
                onItemClickListener.onItemClicked(position, gson.toJson(list.get(position)));

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the title text and the view control for one market row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView gameName_txt, viewCard_txt;

        MyViewHolder(View itemView) {
            super(itemView);

            gameName_txt = itemView.findViewById(R.id.gameName_txt);
            viewCard_txt = itemView.findViewById(R.id.viewCard_txt);


        }
    }

}
