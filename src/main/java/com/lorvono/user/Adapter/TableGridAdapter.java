/*
 * Fills a grid from a list of MarketPaginationModel rows, where each cell shows seven chart
 * entries side by side, taken from indexes 0 to 6 of the row's getMarketChat_list(). getView
 * inflates one cell layout for each new view and looks up its 35 text views once. It caches them
 * in a ViewHolder stored as the view's tag, and on reuse takes that holder back instead of
 * searching the layout again. For each of the seven entries it writes the game date, open digit,
 * result number and close digit, putting *** in place of a missing digit. getCount follows the
 * list's size, so the grid shows one cell per model.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.user.model.MarketPaginationModel;
import com.mgnet.playerapp.R;

import java.util.List;

public class TableGridAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear once the grid
     * asks for views again; getCount and getView both read it.
     */
    private List<MarketPaginationModel> list;
    boolean setFirstItem =false;

    public TableGridAdapter(Context context,List<MarketPaginationModel> paginationList) {
        this.context=context;
        list=paginationList;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer rather than the model at that position, so a
        // caller of getItem gets the index back; the model itself is reached only through list
        // inside getView.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, e.g. the cell at position 3 has id 3.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder mHolder;
        // A null view means the grid has no recycled cell to hand over, so a new one is inflated
        // and all its views are looked up once; after that the holder travels with the view as its
        // tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_marketdate_recycler_layout, null);
            mHolder = new ViewHolder();
            mHolder.main_layout = view.findViewById(R.id.main_layout);
            mHolder.gameDate_txt = view.findViewById(R.id.gameDate_txt);
            mHolder.openDigit_txt = view.findViewById(R.id.openDigit_txt);
            mHolder.result_txt = view.findViewById(R.id.result_txt);
            mHolder.closedigit_txt = view.findViewById(R.id.closedigit_txt);
            mHolder.weekday_txt = view.findViewById(R.id.weekday_txt);

            mHolder.gameDate2_txt = view.findViewById(R.id.gameDate2_txt);
            mHolder.openDigit2_txt = view.findViewById(R.id.openDigit2_txt);
            mHolder.result2_txt = view.findViewById(R.id.result2_txt);
            mHolder.closedigit2_txt = view.findViewById(R.id.closedigit2_txt);
            mHolder.weekday2_txt = view.findViewById(R.id.weekday2_txt);

            mHolder.gameDate3_txt = view.findViewById(R.id.gameDate3_txt);
            mHolder.openDigit3_txt = view.findViewById(R.id.openDigit3_txt);
            mHolder.result3_txt = view.findViewById(R.id.result3_txt);
            mHolder.closedigit3_txt = view.findViewById(R.id.closedigit3_txt);
            mHolder.weekday3_txt = view.findViewById(R.id.weekday3_txt);

            mHolder.gameDate4_txt = view.findViewById(R.id.gameDate4_txt);
            mHolder.openDigit4_txt = view.findViewById(R.id.openDigit4_txt);
            mHolder.result4_txt = view.findViewById(R.id.result4_txt);
            mHolder.closedigit4_txt = view.findViewById(R.id.closedigit4_txt);
            mHolder.weekday4_txt = view.findViewById(R.id.weekday4_txt);

            mHolder.gameDate5_txt = view.findViewById(R.id.gameDate5_txt);
            mHolder.openDigit5_txt = view.findViewById(R.id.openDigit5_txt);
            mHolder.result5_txt = view.findViewById(R.id.result5_txt);
            mHolder.closedigit5_txt = view.findViewById(R.id.closedigit5_txt);
            mHolder.weekday5_txt = view.findViewById(R.id.weekday5_txt);

            mHolder.gameDate6_txt = view.findViewById(R.id.gameDate6_txt);
            mHolder.openDigit6_txt = view.findViewById(R.id.openDigit6_txt);
            mHolder.result6_txt = view.findViewById(R.id.result6_txt);
            mHolder.closedigit6_txt = view.findViewById(R.id.closedigit6_txt);
            mHolder.weekday6_txt = view.findViewById(R.id.weekday6_txt);

            mHolder.gameDate7_txt = view.findViewById(R.id.gameDate7_txt);
            mHolder.openDigit7_txt = view.findViewById(R.id.openDigit7_txt);
            mHolder.result7_txt = view.findViewById(R.id.result7_txt);
            mHolder.closedigit7_txt = view.findViewById(R.id.closedigit7_txt);
            mHolder.weekday7_txt = view.findViewById(R.id.weekday7_txt);


            // Storing the holder as the view's tag is what lets the else branch below recover it
            // when this view is reused for another position.
            view.setTag(mHolder);
            // This tag records the position the view was first created for and is set only here,
            // so when the view is later reused for another position it still holds that first
            // position; the cast where storePosition is read depends on it being an Integer.
            mHolder.weekday_txt.setTag(position);

            // The other six weekday views carry the holder itself as their tag; none of the seven
            // weekday views is given any text in this adapter.
            mHolder.weekday2_txt.setTag(mHolder);
            mHolder.weekday3_txt.setTag(mHolder);
            mHolder.weekday4_txt.setTag(mHolder);
            mHolder.weekday5_txt.setTag(mHolder);
            mHolder.weekday6_txt.setTag(mHolder);
            mHolder.weekday7_txt.setTag(mHolder);
        }
        else {
            // Reused view: the holder stored at creation is taken back, which requires every view
            // passed in here to have been inflated by this adapter.
            mHolder = (ViewHolder) view.getTag();
        }
        // From here indexes 0 through 6 of getMarketChat_list() are read, so each model needs at
        // least seven chart entries; with fewer, get() throws IndexOutOfBoundsException and the
        // exception leaves getView.
        final MarketPaginationModel item = list.get(position);
        Log.d("listpos", ""+String.valueOf(list.get(position)));
        Log.d("pos", ""+position);
        // Unboxes the Integer tag set on weekday_txt at creation; for a reused view this is not
        // the position being bound now.
        int storePosition = (int) mHolder.weekday_txt.getTag();
        // Concatenating with an empty string turns any value into text, so a null date or result
        // shows as the word null; the digits, by contrast, are checked for null first.
        mHolder.gameDate_txt.setText(""+list.get(position).getMarketChat_list().get(0).getGame_date());
        Log.d("gamedate1", ""+list.get(position).getMarketChat_list().get(0).getGame_date());

        // A missing open or close digit shows as *** so the cell still fills, e.g. an entry with
        // open digit 5 and no close digit shows 5 and ***.
        if (list.get(position).getMarketChat_list().get(0).getOpen_digit() !=null) {
            mHolder.openDigit_txt.setText(""+list.get(position).getMarketChat_list().get(0).getOpen_digit());
        }
        else {
            mHolder.openDigit_txt.setText("***");
        }
        mHolder.result_txt.setText(""+list.get(position).getMarketChat_list().get(0).getResult_number());
        if (list.get(position).getMarketChat_list().get(0).getClose_digit() !=null) {
            mHolder.closedigit_txt.setText(""+list.get(position).getMarketChat_list().get(0).getClose_digit());
        }
        else {
            mHolder.closedigit_txt.setText("***");
        }

        // The same four fields repeat for entries 1 through 6, each written into its own numbered
        // set of holder views, so chart entry n lands in column n+1 of the cell.
        mHolder.gameDate2_txt.setText(""+list.get(position).getMarketChat_list().get(1).getGame_date());
        Log.d("gamedate2", ""+list.get(position).getMarketChat_list().get(1).getGame_date());
        if (list.get(position).getMarketChat_list().get(1).getOpen_digit() !=null) {
            mHolder.openDigit2_txt.setText(""+list.get(position).getMarketChat_list().get(1).getOpen_digit());
        }
        else {
            mHolder.openDigit2_txt.setText("***");
        }
        mHolder.result2_txt.setText(""+list.get(position).getMarketChat_list().get(1).getResult_number());
        if (list.get(position).getMarketChat_list().get(1).getClose_digit() !=null) {
            mHolder.closedigit2_txt.setText(""+list.get(position).getMarketChat_list().get(1).getClose_digit());
        }
        else {
            mHolder.closedigit2_txt.setText("***");
        }

        mHolder.gameDate3_txt.setText(""+list.get(position).getMarketChat_list().get(2).getGame_date());
        Log.d("gamedate3", ""+list.get(position).getMarketChat_list().get(2).getGame_date());
        if (list.get(position).getMarketChat_list().get(2).getOpen_digit() !=null) {
            mHolder.openDigit3_txt.setText(""+list.get(position).getMarketChat_list().get(2).getOpen_digit());
        }
        else {
            mHolder.openDigit3_txt.setText("***");
        }
        mHolder.result3_txt.setText(""+list.get(position).getMarketChat_list().get(2).getResult_number());
        if (list.get(position).getMarketChat_list().get(2).getClose_digit() !=null) {
            mHolder.closedigit3_txt.setText(""+list.get(position).getMarketChat_list().get(2).getClose_digit());
        }
        else {
            mHolder.closedigit3_txt.setText("***");
        }

        mHolder.gameDate4_txt.setText(""+list.get(position).getMarketChat_list().get(3).getGame_date());
        Log.d("gamedate4", ""+list.get(position).getMarketChat_list().get(3).getGame_date());
        if (list.get(position).getMarketChat_list().get(3).getOpen_digit() !=null) {
            mHolder.openDigit4_txt.setText(""+list.get(position).getMarketChat_list().get(3).getOpen_digit());
        }
        else {
            mHolder.openDigit4_txt.setText("***");
        }
        mHolder.result4_txt.setText(""+list.get(position).getMarketChat_list().get(3).getResult_number());
        if (list.get(position).getMarketChat_list().get(3).getClose_digit() !=null) {
            mHolder.closedigit4_txt.setText(""+list.get(position).getMarketChat_list().get(3).getClose_digit());
        }
        else {
            mHolder.closedigit4_txt.setText("***");
        }

        mHolder.gameDate5_txt.setText(""+list.get(position).getMarketChat_list().get(4).getGame_date());
        Log.d("gamedate5", ""+list.get(position).getMarketChat_list().get(4).getGame_date());
        if (list.get(position).getMarketChat_list().get(4).getOpen_digit() !=null) {
            mHolder.openDigit5_txt.setText(""+list.get(position).getMarketChat_list().get(4).getOpen_digit());
        }
        else {
            mHolder.openDigit5_txt.setText("***");
        }
        mHolder.result5_txt.setText(""+list.get(position).getMarketChat_list().get(4).getResult_number());
        if (list.get(position).getMarketChat_list().get(4).getClose_digit() !=null) {
            mHolder.closedigit5_txt.setText(""+list.get(position).getMarketChat_list().get(4).getClose_digit());
        }
        else {
            mHolder.closedigit5_txt.setText("***");
        }

        mHolder.gameDate6_txt.setText(""+list.get(position).getMarketChat_list().get(5).getGame_date());
        Log.d("gamedate6", ""+list.get(position).getMarketChat_list().get(5).getGame_date());
        if (list.get(position).getMarketChat_list().get(5).getOpen_digit() !=null) {
            mHolder.openDigit6_txt.setText(""+list.get(position).getMarketChat_list().get(5).getOpen_digit());
        }
        else {
            mHolder.openDigit6_txt.setText("***");
        }
        mHolder.result6_txt.setText(""+list.get(position).getMarketChat_list().get(5).getResult_number());
        if (list.get(position).getMarketChat_list().get(5).getClose_digit() !=null) {
            mHolder.closedigit6_txt.setText(""+list.get(position).getMarketChat_list().get(5).getClose_digit());
        }
        else {
            mHolder.closedigit6_txt.setText("***");
        }

        mHolder.gameDate7_txt.setText(""+list.get(position).getMarketChat_list().get(6).getGame_date());
        Log.d("gamedate7", ""+list.get(position).getMarketChat_list().get(6).getGame_date());
        if (list.get(position).getMarketChat_list().get(6).getOpen_digit() !=null) {
            mHolder.openDigit7_txt.setText(""+list.get(position).getMarketChat_list().get(6).getOpen_digit());
        }
        else {
            mHolder.openDigit7_txt.setText("***");
        }
        mHolder.result7_txt.setText(""+list.get(position).getMarketChat_list().get(6).getResult_number());
        if (list.get(position).getMarketChat_list().get(6).getClose_digit() !=null) {
            mHolder.closedigit7_txt.setText(""+list.get(position).getMarketChat_list().get(6).getClose_digit());
        }
        else {
            mHolder.closedigit7_txt.setText("***");
        }

        // The same view object is returned whether new or reused; apart from the weekday views,
        // its text has been rewritten above for this position.
        return view;
    }

    /**
     * Plain holder of one cell's views: one group of five text views per chart entry plus the
     * outer layout. It is created once per inflated cell and taken from the view's tag on every
     * later bind.
     */
    public class ViewHolder {
        private LinearLayout main_layout;
        private TextView gameDate_txt;
        private TextView openDigit_txt;
        private TextView result_txt;
        private TextView closedigit_txt;
        private TextView weekday_txt;
        private TextView gameDate2_txt;
        private TextView openDigit2_txt;
        private TextView result2_txt;
        private TextView closedigit2_txt;
        private TextView weekday2_txt;
        private TextView gameDate3_txt;
        private TextView openDigit3_txt;
        private TextView result3_txt;
        private TextView closedigit3_txt;
        private TextView weekday3_txt;
        private TextView gameDate4_txt;
        private TextView openDigit4_txt;
        private TextView result4_txt;
        private TextView closedigit4_txt;
        private TextView weekday4_txt;
        private TextView gameDate5_txt;
        private TextView openDigit5_txt;
        private TextView result5_txt;
        private TextView closedigit5_txt;
        private TextView weekday5_txt;
        private TextView gameDate6_txt;
        private TextView openDigit6_txt;
        private TextView result6_txt;
        private TextView closedigit6_txt;
        private TextView weekday6_txt;
        private TextView gameDate7_txt;
        private TextView openDigit7_txt;
        private TextView result7_txt;
        private TextView closedigit7_txt;
        private TextView weekday7_txt;
    }
}
