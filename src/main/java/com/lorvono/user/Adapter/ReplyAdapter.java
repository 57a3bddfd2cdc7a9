/*
 * Lists forum replies in a RecyclerView and lets the user delete one. Each row shows the
 * adapter-wide userName, the reply's creation time text and its comment. Tapping the delete icon
 * sends the reply id to the delete API through deleteForum, with a progress dialog from Constant
 * covering the call. A successful answer removes the row with removeAt and asks ForumFragment to
 * reload through its static callApi.
 */
package com.lorvono.user.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Fragment.ForumFragment;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.model.Forum.ForumDataModel;
import com.lorvono.user.model.Forum.RepliesModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.MyViewHolder> {
    private Context context;
    ArrayList<RepliesModel> list;
    String token;
    /**
     * One name shown at the top of every row, whichever reply the row holds.
     */
    String userName;

    public ReplyAdapter(Context context, ArrayList<RepliesModel> list, String token, String userName) {
        this.context = context;
        this.list = list;
        this.userName = userName;
        this.token = token;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_reply_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.topUserName_txt.setText(userName);
        // created_at is shown as received, without reformatting.
        holder.dateTime_txt.setText(list.get(position).getCreated_at());
        holder.replyComment_txt.setText(list.get(position).getComment());
        holder.topdelete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at tap time from the position captured when the row was bound; a
                // null id sends nothing, so the tap has no effect.
                String commentId = list.get(position).getId();
                okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
                if (commentId != null) {
                    builder.addFormDataPart("comment_id", commentId);
                    RequestBody requestBody = builder.build();
                    // The delete icon also serves as the anchor view for the result Snackbars.
                    deleteForum(context,token,holder.topdelete_img, position, requestBody);
                }
            }
        });

    }

    /**
     * notifyItemRemoved animates the removal, and the following notifyDataSetChanged rebinds every
     * row so each listener captures its new position. A negative position is ignored.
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

    /**
     * Shows a progress dialog, sends the form with a Bearer token on an IO thread and handles the
     * answer on the main thread. Every outcome dismisses the dialog, whether success, failure, a
     * missing body or an error; onComplete does nothing.
     */
    void deleteForum(final Context c, String token, ImageView tvdelte, int position, RequestBody requestBody) {
        Constant.showProgressDialog(c);
        ApiService apiService = APIClient.getClient(c).create(ApiService.class);
        Observable<Response<ForumDataModel>> restCall = apiService.deleteForumApi("Bearer " + token, requestBody);
        restCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ForumDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ForumDataModel> response) {
                        Log.e("res_code", "" + response.code());

                        // Dismissed before the body check, so an answer without a body does not
                        // leave the dialog showing.
                        Constant.dismissProgressDialog();
                        if (response.body() == null) {
                            Snackbar.make(tvdelte, Constant.errorMessage(response), Snackbar.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        String success = response.body().getSuccess();
                        String message = response.body().getMessage();
                        // "true" in any letter case counts as success; the server's message is
                        // shown on both branches.
                        if (success.equalsIgnoreCase("true")) {
                            Snackbar.make(tvdelte, "" + message, Snackbar.LENGTH_LONG)
                                    .show();
                            removeAt(position);
                            // Triggers the fragment's static reload with the adapter's context
                            // after the row is removed locally.
                            ForumFragment.callApi(context);
                        } else {
                            Snackbar.make(tvdelte, "" + message, Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the dialog is closed; the row stays and no message
                        // is shown.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Holds the four row views, found once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView topUserName_txt, dateTime_txt, replyComment_txt;
        ImageView topdelete_img;

        MyViewHolder(View itemView) {
            super(itemView);

            topUserName_txt = itemView.findViewById(R.id.topUserName_txt);
            dateTime_txt = itemView.findViewById(R.id.dateTime_txt);
            replyComment_txt = itemView.findViewById(R.id.replyComment_txt);
            topdelete_img = itemView.findViewById(R.id.topdelete_img);


        }
    }
}
