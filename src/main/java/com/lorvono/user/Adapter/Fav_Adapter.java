/*
 * Shows a list of market records, one row per record, and fills each row with seven result
 * entries. Each MarketPaginationModel at a RecyclerView position supplies getMarketChat_list().
 * onBindViewHolder copies entries 0 through 6 of that list into seven numbered groups of
 * TextViews, which MyViewHolder looks up once for each inflated row. For each entry it writes the
 * game date and the result number, and it writes the open and close digits or a three-asterisk
 * placeholder when they are null. The adapter keeps the caller's list itself rather than a copy,
 * so the row count and contents come from whatever that list holds when RecyclerView asks.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.model.MarketPaginationModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one view type exists, so every position gets the same seven-slot
 * item_marketdate_recycler_layout.
 */
public class Fav_Adapter extends RecyclerView.Adapter<Fav_Adapter.MyViewHolder> {
    private Context context;
    /**
     * RecyclerView positions index straight into this list. Any change the caller makes to it must
     * be followed by a notify call on this adapter before the next layout pass.
     */
    ArrayList<MarketPaginationModel> list;
    Boolean isGrid;

    public Fav_Adapter(Context context, List<MarketPaginationModel> marke_PaginationList,Boolean isGrid) {
        this.context=context;
        // The cast requires the argument to be an ArrayList or a subclass of it. Any other List
        // implementation throws ClassCastException here, at construction.
        this.list= (ArrayList<MarketPaginationModel>) marke_PaginationList;
        this.isGrid=isGrid;
    }

    @NonNull
    @Override
    public  MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Inflates with the adapter's stored context and with attachToRoot false, because
        // RecyclerView attaches the returned row itself.
        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_marketdate_recycler_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        MarketPaginationModel item = list.get(position);
        Log.d("listpos",""+list.get(position));
        Log.d("pos",""+position);
        // Entry 0 fills the first, unnumbered row of views, and entries 1 to 6 fill the rows with
        // suffixes 2 to 7 below. The market list must therefore hold at least seven entries, or
        // get() throws IndexOutOfBoundsException at the first missing index; entries past index 6
        // are never shown. The empty-string prefix turns the value into text, so the String
        // overload of setText is used and a number is never taken as a resource id. A null date
        // shows as the text null.
        holder.gameDate_txt.setText(""+list.get(position).getMarketChat_list().get(0).getGame_date());
        Log.d("gamedate1",""+list.get(position).getMarketChat_list().get(0).getGame_date());
        // Only the open and close digits are null-checked and swapped for the placeholder; the
        // date and result are written as they are. For example, an entry with open digit 4 and no
        // close digit shows 4 and ***.
        if (list.get(position).getMarketChat_list().get(0).getOpen_digit()!=null) {
            holder.openDigit_txt.setText(""+list.get(position).getMarketChat_list().get(0).getOpen_digit());
        }else {
            holder.openDigit_txt.setText("***");
        }
        holder.result_txt.setText(""+list.get(position).getMarketChat_list().get(0).getResult_number());

        if (list.get(position).getMarketChat_list().get(0).getClose_digit() !=null){
            holder.closedigit_txt.setText(""+list.get(position).getMarketChat_list().get(0).getClose_digit());
        }else {
            holder.closedigit_txt.setText("***");
        }

        // Same four-field pattern for entry 1 in the second row. Each later block moves the list
        // index up by one and the view suffix up by one.
        holder.gameDate2_txt.setText(""+list.get(position).getMarketChat_list().get(1).getGame_date());

        Log.d("gamedate2",""+list.get(position).getMarketChat_list().get(1).getGame_date());
        if (list.get(position).getMarketChat_list().get(1).getOpen_digit()!=null) {
            holder.openDigit2_txt.setText(""+list.get(position).getMarketChat_list().get(1).getOpen_digit());
        }else {
            holder.openDigit2_txt.setText("***");
        }
        holder.result2_txt.setText(""+list.get(position).getMarketChat_list().get(1).getResult_number());

        if (list.get(position).getMarketChat_list().get(1).getClose_digit() !=null){
            holder.closedigit2_txt.setText(""+list.get(position).getMarketChat_list().get(1).getClose_digit());
        }else {
            holder.closedigit2_txt.setText("***");
        }

        holder.gameDate3_txt.setText(""+list.get(position).getMarketChat_list().get(2).getGame_date());

        Log.d("gamedate3",""+list.get(position).getMarketChat_list().get(2).getGame_date());
        if (list.get(position).getMarketChat_list().get(2).getOpen_digit()!=null) {
            holder.openDigit3_txt.setText(""+list.get(position).getMarketChat_list().get(2).getOpen_digit());
        }else {
            holder.openDigit3_txt.setText("***");
        }
        holder.result3_txt.setText(""+list.get(position).getMarketChat_list().get(2).getResult_number());

        if (list.get(position).getMarketChat_list().get(2).getClose_digit() !=null){
            holder.closedigit3_txt.setText(""+list.get(position).getMarketChat_list().get(2).getClose_digit());
        }else {
            holder.closedigit3_txt.setText("***");
        }

        holder.gameDate4_txt.setText(""+list.get(position).getMarketChat_list().get(3).getGame_date());

        Log.d("gamedate4",""+list.get(position).getMarketChat_list().get(3).getGame_date());

        if (list.get(position).getMarketChat_list().get(3).getOpen_digit()!=null) {
            holder.openDigit4_txt.setText(""+list.get(position).getMarketChat_list().get(3).getOpen_digit());
        }else {
            holder.openDigit4_txt.setText("***");
        }
        holder.result4_txt.setText(""+list.get(position).getMarketChat_list().get(3).getResult_number());

        if (list.get(position).getMarketChat_list().get(3).getClose_digit() !=null){
            holder.closedigit4_txt.setText(""+list.get(position).getMarketChat_list().get(3).getClose_digit());
        }else {
            holder.closedigit4_txt.setText("***");
        }

        holder.gameDate5_txt.setText(""+list.get(position).getMarketChat_list().get(4).getGame_date());

        Log.d("gamedate5",""+list.get(position).getMarketChat_list().get(4).getGame_date());

        if (list.get(position).getMarketChat_list().get(4).getOpen_digit()!=null) {
            holder.openDigit5_txt.setText(""+list.get(position).getMarketChat_list().get(4).getOpen_digit());
        }else {
            holder.openDigit5_txt.setText("***");
        }
        holder.result5_txt.setText(""+list.get(position).getMarketChat_list().get(4).getResult_number());

        if (list.get(position).getMarketChat_list().get(4).getClose_digit() !=null){
            holder.closedigit5_txt.setText(""+list.get(position).getMarketChat_list().get(4).getClose_digit());
        }else {
            holder.closedigit5_txt.setText("***");
        }

        holder.gameDate6_txt.setText(""+list.get(position).getMarketChat_list().get(5).getGame_date());

        Log.d("gamedate6",""+list.get(position).getMarketChat_list().get(5).getGame_date());

        if (list.get(position).getMarketChat_list().get(5).getOpen_digit()!=null) {
            holder.openDigit6_txt.setText(""+list.get(position).getMarketChat_list().get(5).getOpen_digit());
        }else {
            holder.openDigit6_txt.setText("***");
        }
        holder.result6_txt.setText(""+list.get(position).getMarketChat_list().get(5).getResult_number());

        if (list.get(position).getMarketChat_list().get(5).getClose_digit() !=null){
            holder.closedigit6_txt.setText(""+list.get(position).getMarketChat_list().get(5).getClose_digit());
        }else {
            holder.closedigit6_txt.setText("***");
        }

        // Last slot, which maps entry 6 to the seventh row. This is why seven entries per record
        // is the minimum.
        holder.gameDate7_txt.setText(""+list.get(position).getMarketChat_list().get(6).getGame_date());

        Log.d("gamedate7",""+list.get(position).getMarketChat_list().get(6).getGame_date());

        if (list.get(position).getMarketChat_list().get(6).getOpen_digit()!=null) {
            holder.openDigit7_txt.setText(""+list.get(position).getMarketChat_list().get(6).getOpen_digit());
        }else {
            holder.openDigit7_txt.setText("***");
        }
        holder.result7_txt.setText(""+list.get(position).getMarketChat_list().get(6).getResult_number());

        if (list.get(position).getMarketChat_list().get(6).getClose_digit() !=null){
            holder.closedigit7_txt.setText(""+list.get(position).getMarketChat_list().get(6).getClose_digit());
        }else {
            holder.closedigit7_txt.setText("***");
        }
    }

    /**
     * Counts market records, not entries; each record becomes one row that always shows exactly
     * seven entries.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds one row's views. They are found once when the row is inflated, so rebinding during
     * scrolling only sets text. This is a non-static inner class, so each holder keeps a reference
     * to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each line declares one slot's five views, and the line without a suffix is slot one. The
         * layout must define every id whose view is written in onBindViewHolder; otherwise
         * findViewById returns null and the matching setText call throws.
         */
        private TextView gameDate_txt,openDigit_txt,result_txt,closedigit_txt,weekday_txt;
        private TextView gameDate2_txt,openDigit2_txt,result2_txt,closedigit2_txt,weekday2_txt;
        private TextView gameDate3_txt,openDigit3_txt,result3_txt,closedigit3_txt,weekday3_txt;
        private TextView gameDate4_txt,openDigit4_txt,result4_txt,closedigit4_txt,weekday4_txt;
        private TextView gameDate5_txt,openDigit5_txt,result5_txt,closedigit5_txt,weekday5_txt;
        private TextView gameDate6_txt,openDigit6_txt,result6_txt,closedigit6_txt,weekday6_txt;
        private TextView gameDate7_txt,openDigit7_txt,result7_txt,closedigit7_txt,weekday7_txt;
        private LinearLayout main_layout;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            main_layout=itemView.findViewById(R.id.main_layout);

            gameDate_txt=itemView.findViewById(R.id.gameDate_txt);
            openDigit_txt=itemView.findViewById(R.id.openDigit_txt);
            result_txt=itemView.findViewById(R.id.result_txt);
            closedigit_txt=itemView.findViewById(R.id.closedigit_txt);
            weekday_txt=itemView.findViewById(R.id.weekday_txt);

            gameDate2_txt=itemView.findViewById(R.id.gameDate2_txt);
            openDigit2_txt=itemView.findViewById(R.id.openDigit2_txt);
            result2_txt=itemView.findViewById(R.id.result2_txt);
            closedigit2_txt=itemView.findViewById(R.id.closedigit2_txt);
            weekday2_txt=itemView.findViewById(R.id.weekday2_txt);

            gameDate3_txt=itemView.findViewById(R.id.gameDate3_txt);
            openDigit3_txt=itemView.findViewById(R.id.openDigit3_txt);
            result3_txt=itemView.findViewById(R.id.result3_txt);
            closedigit3_txt=itemView.findViewById(R.id.closedigit3_txt);
            weekday3_txt=itemView.findViewById(R.id.weekday3_txt);

            gameDate4_txt=itemView.findViewById(R.id.gameDate4_txt);
            openDigit4_txt=itemView.findViewById(R.id.openDigit4_txt);
            result4_txt=itemView.findViewById(R.id.result4_txt);
            closedigit4_txt=itemView.findViewById(R.id.closedigit4_txt);
            weekday4_txt=itemView.findViewById(R.id.weekday4_txt);

            gameDate5_txt=itemView.findViewById(R.id.gameDate5_txt);
            openDigit5_txt=itemView.findViewById(R.id.openDigit5_txt);
            result5_txt=itemView.findViewById(R.id.result5_txt);
            closedigit5_txt=itemView.findViewById(R.id.closedigit5_txt);
            weekday5_txt=itemView.findViewById(R.id.weekday5_txt);

            gameDate6_txt=itemView.findViewById(R.id.gameDate6_txt);
            openDigit6_txt=itemView.findViewById(R.id.openDigit6_txt);
            result6_txt=itemView.findViewById(R.id.result6_txt);
            closedigit6_txt=itemView.findViewById(R.id.closedigit6_txt);
            weekday6_txt=itemView.findViewById(R.id.weekday6_txt);

            gameDate7_txt=itemView.findViewById(R.id.gameDate7_txt);
            openDigit7_txt=itemView.findViewById(R.id.openDigit7_txt);
            result7_txt=itemView.findViewById(R.id.result7_txt);
            closedigit7_txt=itemView.findViewById(R.id.closedigit7_txt);
            weekday7_txt=itemView.findViewById(R.id.weekday7_txt);
        }
    }
}
