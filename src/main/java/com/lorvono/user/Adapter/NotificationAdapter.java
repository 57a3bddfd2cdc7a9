/*
 * Lists notifications, showing each one's creation time, type and message, and can empty itself
 * one row at a time. The constructor keeps the caller's ArrayList, so clear() also empties that
 * list.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.model.NotificationModelClass.NotificationModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context context;
    ArrayList<NotificationModel> list;
    String token;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> list,String token) {
        this.context = context;
        this.list =list;
        this.token = token;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification_view,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder._tv_transaction_date.setText(list.get(position).getCreated_at());
        holder.name.setText(list.get(position).getType());
        holder._tv_transaction_particulars.setText(list.get(position).getMessage());

    }

    /**
     * Removes the current first item until none are left, sending one notifyItemRemoved(0) per
     * item. With three items it loops three times and ends at size zero.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Reads straight from the backing list, so a position outside it throws
     * IndexOutOfBoundsException.
     */
    public NotificationModel getItem(Integer pos) {
        return list.get(pos);
    }


    private void remove(NotificationModel item) {
        // The lookup uses equals, so the first equal entry is removed. An item that is not found
        // changes nothing and sends no notification.
        int currentPosition = list.indexOf(item);
        if (currentPosition > -1) {
            list.remove(currentPosition);
            notifyItemRemoved(currentPosition);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the date, type and message texts of one notification.
     */
    class MyViewHolder extends  RecyclerView.ViewHolder {

        AppCompatTextView _tv_transaction_date;
        TextView name;
        AppCompatTextView _tv_transaction_particulars;


        MyViewHolder(View itemView) {
            super(itemView);

            _tv_transaction_date= itemView.findViewById(R.id.tv_date);
            _tv_transaction_particulars= itemView.findViewById(R.id.tv_transaction_for);
            name= itemView.findViewById(R.id.name);

        }
    }
}
