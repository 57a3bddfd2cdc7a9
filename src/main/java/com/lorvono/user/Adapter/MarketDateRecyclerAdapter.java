/*
 * Draws one column per MarketViewChartModel with a weekday label, the game date, the open digit,
 * the result number and the close digit. The weekday labels come from the position alone, MON at 0
 * through SUN at 6, so they match the dates only when the list starts on a Monday. The close-digit
 * value also sets the text color of the whole column.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Utils.OnItemClickListener;
import com.lorvono.user.model.MarketChartModel.MarketViewChartModel;
import com.mgnet.playerapp.R;

import java.util.List;

public class MarketDateRecyclerAdapter extends RecyclerView.Adapter<MarketDateRecyclerAdapter.MyViewHolder> {
    private Context context;
    private List<MarketViewChartModel> list;
    String type;
    private OnItemClickListener onItemClickListener;

    public MarketDateRecyclerAdapter(Context context, List<MarketViewChartModel> market_dateList) {
        this.context = context;
        this.list = market_dateList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_marketdate_recycler_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A position above 6 sets no label, so a recycled view at position 9, for example, keeps
        // the weekday text it showed before.
        if (position == 0) {
            holder.weekday_txt.setText("MON");
        } else if (position == 1) {
            holder.weekday_txt.setText("TUE");
        } else if (position == 2) {
            holder.weekday_txt.setText("WED");
        } else if (position == 3) {
            holder.weekday_txt.setText("THU");
        } else if (position == 4) {
            holder.weekday_txt.setText("FRI");
        } else if (position == 5) {
            holder.weekday_txt.setText("SAT");
        } else if (position == 6) {
            holder.weekday_txt.setText("SUN");
        }
        // Every text is set on each bind, so nothing from a recycled column is left behind.
        holder.gameDate_txt.setText(list.get(position).getGame_date());

        holder.openDigit_txt.setText(list.get(position).getOpen_digit());
        holder.result_txt.setText(list.get(position).getResult_number());

        // The close digit text doubles as the color marker below, so a "cl-red" entry shows that
        // same string in its close column.
        holder.closedigit_txt.setText(list.get(position).getClose_digit());

        // "cl-red" turns all five texts red, any other value black, so a recycled view does not
        // stay red. getClose_digit must be non-null.
        if (list.get(position).getClose_digit().equalsIgnoreCase("cl-red")) {
            holder.gameDate_txt.setTextColor(Color.RED);
            holder.openDigit_txt.setTextColor(Color.RED);
            holder.result_txt.setTextColor(Color.RED);
            holder.closedigit_txt.setTextColor(Color.RED);
            holder.weekday_txt.setTextColor(Color.RED);
        } else {
            holder.gameDate_txt.setTextColor(Color.BLACK);
            holder.openDigit_txt.setTextColor(Color.BLACK);
            holder.result_txt.setTextColor(Color.BLACK);
            holder.closedigit_txt.setTextColor(Color.BLACK);
            holder.weekday_txt.setTextColor(Color.BLACK);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five texts of one column, all of which are recolored on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView gameDate_txt, openDigit_txt, result_txt, closedigit_txt, weekday_txt;

        MyViewHolder(View itemView) {
            super(itemView);

            gameDate_txt = itemView.findViewById(R.id.gameDate_txt);
            openDigit_txt = itemView.findViewById(R.id.openDigit_txt);
            result_txt = itemView.findViewById(R.id.result_txt);
            closedigit_txt = itemView.findViewById(R.id.closedigit_txt);
            weekday_txt = itemView.findViewById(R.id.weekday_txt);
        }
    }

}
