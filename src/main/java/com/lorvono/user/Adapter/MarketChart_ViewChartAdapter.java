/*
 * Shows one row for each entry of the pagination list, and each row holds a horizontal
 * RecyclerView over the date list through a MarketDateRecyclerAdapter. The row count comes from
 * the pagination list alone, while every row's inner list is built from the same date list. The
 * pagination entries themselves are never read, so each row's content is the same.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.model.MarketChartModel.MarketViewChartModel;
import com.lorvono.user.model.MarketPaginationModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;
import java.util.List;

public class MarketChart_ViewChartAdapter extends RecyclerView.Adapter<MarketChart_ViewChartAdapter.MyViewHolder>{

    private Context context;
    private List<MarketPaginationModel> market_paginationList;
    private List<MarketViewChartModel> market_dateList;

    public MarketChart_ViewChartAdapter(Context context, List<MarketPaginationModel> marketList, ArrayList<MarketViewChartModel> viewmarketList) {
        this.context = context;
        this.market_paginationList = marketList;
        this.market_dateList = viewmarketList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_market_view_chart_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A new inner adapter is built on every bind over the shared date list. setHasFixedSize
        // tells RecyclerView that adapter changes do not resize the inner list itself.
        MarketDateRecyclerAdapter adapter=new MarketDateRecyclerAdapter(context,market_dateList);
        holder.market_rv.setHasFixedSize(true);
        // The horizontal layout manager makes the dates scroll sideways inside each vertical row.
        holder.market_rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        holder.market_rv.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return market_paginationList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView gameDate_txt, smallHig_Type_txt,smallHig_date_txt,smallHigPoint_txt,smallHig_time_txt;
        RecyclerView market_rv;
        LinearLayout small_layout,right_linear_layout;
        TextView viewPoints_txt;

        MyViewHolder(View itemView) {
            super(itemView);

            market_rv = itemView.findViewById(R.id.market_rv);

        }
    }
}
