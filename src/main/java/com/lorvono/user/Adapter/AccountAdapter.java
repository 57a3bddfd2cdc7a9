/*
 * Lists a user's saved payment accounts in a RecyclerView and lets each row be opened or deleted.
 * The adapter keeps the caller's list itself rather than a copy, so rows removed here also
 * disappear from that list. Tapping a row hands its position and a Gson JSON copy of the model to
 * the OnItemClickListener. Tapping the delete icon sends the account id as a multipart form with
 * the stored bearer token, and only a 200 reply removes the row locally. Branch and IFSC rows
 * appear only for accounts whose type is exactly "Account Details".
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.OnItemClickListener;
import com.lorvono.user.model.Accounts.AccountDataModel;
import com.lorvono.user.model.Accounts.AccountModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.MyViewHolder> {
    private OnItemClickListener onItemClickListener;
    ArrayList<AccountModel> list;
    private Context context;
    /**
     * Session token, sent as a Bearer header by removeAccount.
     */
    String token;

    public AccountAdapter(Context context, ArrayList<AccountModel> list, String token, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.token = token;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.date_txt.setText(list.get(position).getCreated_at());
        holder.accName_txt.setText(list.get(position).getAc_name());
        holder.accNum_txt.setText(list.get(position).getAc_number());
        holder.accBranch_txt.setText(list.get(position).getBranch());
        holder.accType_txt.setText(list.get(position).getType());
        holder.ifsc_txt.setText(list.get(position).getIfsc_code());

        // Holders are recycled across rows of both types, so each branch sets visibility
        // explicitly; otherwise a row could keep the branch and IFSC visibility of a previous row.
        if (list.get(position).getType().equals("Account Details")) {
            holder.accBranch_layout.setVisibility(View.VISIBLE);
            holder.ifsc_layout.setVisibility(View.VISIBLE);
            holder.ifsc_txt.setText(list.get(position).getIfsc_code());
            holder.accBranch_txt.setText(list.get(position).getBranch());
        } else {
            holder.accBranch_layout.setVisibility(View.GONE);
            holder.ifsc_layout.setVisibility(View.GONE);
        }

        // position is captured at bind time. removeAt calls notifyDataSetChanged, which rebinds
        // the remaining rows so every listener captures its shifted position again.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is built on each tap, so it carries the id of the account at the
                // captured position.
                RequestBody params = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("account_id", list.get(position).getId().toString())
                        .build();
                removeAccount(context, token, holder.tv_delete,position, params);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                // The receiver gets a JSON string of the model rather than the object, so it must
                // parse it back with Gson.
                onItemClickListener.onItemClicked(position, gson.toJson(list.get(position)));
            }
        });
    }

    /**
     * Removes the first item until the list is empty, and each removal sends its own
     * notifications. An already empty list sends none.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(list.get(0));
        }
    }

    public AccountModel getItem(Integer pos) {
        return list.get(pos);
    }

    // method to remove a given item from the list
    private void remove(AccountModel item) {
        // indexOf matches by equals; an item that is not in the list gives -1, and nothing
        // changes.
        int position = list.indexOf(item);
        if (position > -1) {
            list.remove(position);
            // notifyDataSetChanged also rebinds the rows after the removed one, so their click
            // listeners pick up the new positions.
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

    }
    /**
     * Only negative positions are rejected; a position at or past the list size throws from
     * ArrayList.remove.
     */
    private void removeAt(int position) {
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView date_txt, accType_txt, ifsc_txt;
        TextView accName_txt, accNum_txt, accBranch_txt;
        LinearLayout accBranch_layout, ifsc_layout;
        ImageView tv_delete, btn_edit;

        MyViewHolder(View itemView) {
            super(itemView);
            ifsc_layout = itemView.findViewById(R.id.ifsc_layout);
            accBranch_layout = itemView.findViewById(R.id.accBranch_layout);
            date_txt = itemView.findViewById(R.id.date_txt);
            accType_txt = itemView.findViewById(R.id.accType_txt);
            accName_txt = itemView.findViewById(R.id.accName_txt);
            accNum_txt = itemView.findViewById(R.id.accNum_txt);
            accBranch_txt = itemView.findViewById(R.id.accBranch_txt);
            tv_delete = itemView.findViewById(R.id.btn_delete);
            ifsc_txt = itemView.findViewById(R.id.ifsc_txt);
            btn_edit = itemView.findViewById(R.id.btn_edit);
        }

    }

    /**
     * Shows a progress dialog and calls the remove endpoint. The dialog is dismissed in both
     * onNext and onError, so it closes whether or not a reply arrives.
     */
    void removeAccount(Context context, String token, ImageView tvDelete, int pos, RequestBody params) {
        Constant.showProgressDialog(context);
        ApiService apiService = APIClient.getClient(context).create(ApiService.class);
        apiService.removepaymentApi("Bearer " + token, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<AccountDataModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<AccountDataModel> response) {
                Constant.dismissProgressDialog();
                Log.e("res_code", "" + response.code());
                Gson gson = new Gson();
                // Only status 200 counts as removed. Any other reply closes the dialog but leaves
                // the list unchanged and shows no message.
                if (response.code() == 200) {
                    Log.e("res_code", "" + response.code());
                    Log.e("res_data", "" + response.body());
                    gson = new Gson();
                    Snackbar.make(tvDelete, "Payment Account Removed!", Snackbar.LENGTH_LONG).show();
                    // The row is removed by the position captured when it was bound, not by
                    // looking up the account id again.
                    removeAt(pos);
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.e("e", "" + e);
                Constant.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
