/*
 * Shows TransactionPaginationModel rows in a RecyclerView and filters them by text. The type
 * string given to the constructor picks one of three row layouts for every holder, while
 * onBindViewHolder styles each row from that row's own type, points and can_delete values. Two
 * lists are kept: paginationList is the caller's list, shown on screen and rewritten in place by
 * the filter, and originalpaginationList is a private copy that each filter search reads, replaced
 * through setUpdateOriginalPageList. Row taps and delete taps go back to the caller as the row's
 * position plus the row serialized to JSON by Gson.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvono.user.Utils.OnButtonClickListener;
import com.lorvono.user.Utils.OnItemClickListener;
import com.lorvono.user.model.TransactionPaginationModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Transaction_Adapter extends RecyclerView.Adapter<Transaction_Adapter.MyViewHolder> implements Filterable {

    /**
     * Held by reference, so publishResults and the remove methods change the caller's own list
     * object.
     */
    private List<TransactionPaginationModel> paginationList;
    private Context context;
    String type;
    private static final String TAG = "Transaction_Adapter";
    private OnItemClickListener onItemClickListener;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Filtering pool; it starts as a copy made in the constructor, so rows later added to or
     * removed from paginationList do not reach it until setUpdateOriginalPageList runs.
     */
    private List<TransactionPaginationModel> originalpaginationList;
    boolean isOpen=false,isbigOpen=false;

    public Transaction_Adapter(Context context, List<TransactionPaginationModel> paginationList, String type, OnItemClickListener onItemClickListener, OnButtonClickListener onButtonClickListener) {
        this.context=context;
        this.paginationList=paginationList;
        this.type=type;
        this.onItemClickListener=onItemClickListener;
        originalpaginationList = new ArrayList<TransactionPaginationModel>(paginationList);
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * The pool becomes a copy of the given list, the caller's whole list after a load or a
     * delete, so no row shows up twice or after its delete in filter results.
     */
    public void setUpdateOriginalPageList(List<TransactionPaginationModel> paginationList)
    {
        originalpaginationList.clear();
        originalpaginationList.addAll(paginationList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // The constructor's type, not the row's, picks the layout, so one adapter uses a single
        // layout for all rows. The match is case-sensitive, so Bet falls through to the general
        // transaction layout.
        if (type.equals("bet")){
            view= LayoutInflater.from(context).inflate(R.layout.item_betting_transactio,viewGroup, false);
        }
        else if (type.equals("win")){
            view=LayoutInflater.from(context).inflate(R.layout.item_winning_transaction,viewGroup,false);
        }
        else {
            view=LayoutInflater.from(context).inflate(R.layout.item_transactions,viewGroup,false);

        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        Log.i("TranasctionAdapter","onbind"+paginationList.get(position).getCreated_at());
        holder._tv_transaction_particulars.setText(paginationList.get(position).getParticulars());
        holder.only_date_txt.setText(paginationList.get(position).getCreated_at());

        // points is text and must parse as a float, or parseFloat throws. For example -50 gives
        // -50.0 and the red-yellow background, while 0 or 120 gets the other gradient.
        float points = Float.parseFloat(paginationList.get(position).getPoints());
        if (points < 0.0f) {
            // Context.getDrawable exists only from API 21, so on older devices neither the
            // background nor the points text is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.smallHigPoint_txt.setBackground(context.getDrawable(R.drawable.red_yellow_gradient));
                holder.smallHigPoint_txt.setText(paginationList.get(position).getPoints());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.smallHigPoint_txt.setBackground(context.getDrawable(R.drawable.background_gradient));
            holder.smallHigPoint_txt.setText(paginationList.get(position).getPoints());
        }

        // This local type is the row's own type and hides the constructor's type field for the
        // rest of the method.
        String type = paginationList.get(position).getType();
        holder.smallHig_Type_txt.setText(type);

        Log.d(TAG, "check_type::- "+ type);
        // The match ignores case, so win or WIN both get the green background with white text; no
        // styling is set here for other types.
        if (type.equalsIgnoreCase("win")) {
            holder.smallHig_Type_txt.setBackground(context.getResources().getDrawable(R.drawable.roight_half_green));
            holder.smallHig_Type_txt.setTextColor(context.getResources().getColor(com.github.quatavex.R.color.white));
        }

        if (type.equalsIgnoreCase("bet")){
            holder.view_id.setVisibility(View.VISIBLE);
        }
        else {
            holder.view_id.setVisibility(View.GONE);
        }
        // The handler captures the position at bind time, and its check is case-sensitive. Only
        // rows typed exactly bet or win reach onItemClicked with their JSON; any other type, Win
        // included, shows a toast instead.
        holder.small_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( paginationList.get(position).getType().equals("bet") || paginationList.get(position).getType().equals("win")){
                    Gson gson=new Gson();
                    onItemClickListener.onItemClicked(position, gson.toJson(paginationList.get(position)));
                }else {
                    Toast.makeText(context,"Your type is not Bet",Toast.LENGTH_LONG).show();
                }

            }
        });

        String canDelete = paginationList.get(position).getCan_delete();

        Log.d(TAG, "onBida : " + canDelete);


        // Only the text false, in any case, hides the delete button; any other value, an empty one
        // included, shows it, and a null can_delete throws on this call.
        if (canDelete.equalsIgnoreCase("false")){
            holder.delete_btn.setVisibility(View.GONE);
        }else {
            holder.delete_btn.setVisibility(View.VISIBLE);
        }

        // The adapter does not remove the row here; it only passes the bind-time position and the
        // row's JSON to onButtonClickListener.
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson=new Gson();
                onButtonClickListener.onButtonItemClicked(position, gson.toJson(paginationList.get(position)));
            }
        });
    }

    /**
     * Removes the row and then marks rows from there onward as changed, so the rows that moved up
     * are bound again and their click handlers capture their new positions.
     */
    private void remove(Integer position, String value) {
        int _pos = position;
        paginationList.remove(_pos);
        notifyItemRemoved(_pos);
        notifyItemRangeChanged(_pos,paginationList.size());
    }

    @Override
    public int getItemCount() {
        return paginationList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<TransactionPaginationModel> filterPlayList = new ArrayList<>();
                String charSqStr = charSequence == null ? "" : charSequence.toString();
                //If there's nothing to filter on, return the original data for your list
                if (charSequence == null || charSequence.length() == 0) {
                    filterPlayList.addAll(originalpaginationList);
                } else {
                    for (TransactionPaginationModel data : originalpaginationList) {
                        if (data.getPoints().toLowerCase().contains(charSqStr.toLowerCase())
                                || data.getType().toLowerCase().contains(charSqStr.toLowerCase())
                                || data.getParticulars().toLowerCase().contains(charSqStr.toLowerCase())
                                || data.getCreated_at().toLowerCase().contains(charSqStr.toLowerCase()) )
                        {
                            filterPlayList.add(data);
                        }
                    }

                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filterPlayList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread and refills paginationList in place, the same object the
                // caller passed in, then redraws every row.
                paginationList.clear();
                paginationList.addAll((Collection<? extends TransactionPaginationModel>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Empties only the shown list, one row at a time with a removal notice for each; the pool is
     * untouched, so a later empty filter brings every row back.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    private void remove(TransactionPaginationModel item) {
        // indexOf matches by equals and takes the first match; an item that is not in the list
        // changes nothing.
        int _pos = paginationList.indexOf(item);
        if (_pos > -1) {
            paginationList.remove(_pos);
            notifyItemRemoved(_pos);
        }
    }
    /**
     * Unlike a BaseAdapter's getItem, this returns the row model itself.
     */
    TransactionPaginationModel getItem(int position) {
        return paginationList.get(position);
    }

    /**
     * Holds views of whichever of the three layouts was inflated. findViewById gives null for an
     * id missing from that layout, and onBindViewHolder uses the particulars, date, points, type,
     * view_id, small_layout and delete_btn views, so every layout needs those ids.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout right_linear_layout;
        TextView smallHig_time_txt;

        TextView request_date;
        TextView  _tv_transaction_particulars;
        TextView viewPoints_txt,smallHig_Type_txt,view_id;

        TextView only_date_txt;
        TextView monthyaer_txt;
        TextView time_txt;
        TextView smallHigPoint_txt;

        LinearLayout small_layout;
        ImageView delete_btn;



        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            delete_btn=itemView.findViewById(R.id.delete_btn);

            right_linear_layout=itemView.findViewById(R.id.right_linear_layout);
                only_date_txt = itemView.findViewById(R.id.only_date_txt);
                request_date= itemView.findViewById(R.id.request_date);
                monthyaer_txt=itemView.findViewById(R.id.monthyaer_txt);
                _tv_transaction_particulars=itemView.findViewById(R.id.transac_particular);
                view_id=itemView.findViewById(R.id.view_id);

                smallHigPoint_txt=itemView.findViewById(R.id.smallHigPoint_txt);
                smallHig_Type_txt = itemView.findViewById(R.id.smallHig_Type_txt);

                small_layout=itemView.findViewById(R.id.small_layout);

        }
    }
}
