/*
 * Lists a user's raised point requests in a RecyclerView, with each row coloured by its status and
 * made of a collapsed and an expanded layout that taps swap. onBindViewHolder fills both layouts
 * from one RequestPoints entry, picks the action label and colours from the status, and wires the
 * tap handlers. Tapping the action label of a pending request sends its id to the remove-request
 * API through removeRequest. On a successful answer the row is dropped with removeat. The adapter
 * edits the list it was given rather than a copy, so removals also change the caller's list.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.model.RequestPoints;
import com.lorvono.user.model.Request_List;
import com.mgnet.playerapp.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class Raise_requestAdapter extends RecyclerView.Adapter<Raise_requestAdapter.MyViewHolder> {
    private Context context;
    /**
     * Backing list for every position the adapter reports; getItemCount, binding and every removal
     * read or change it directly.
     */
    ArrayList<RequestPoints> requestpointsList;
    /**
     * Set to the same list object as requestpointsList in the constructor, so it sees each removal
     * made through the adapter.
     */
    ArrayList<RequestPoints> originalRequestpointsList;
    String token;
  /**
   * State for the collapsed-layout handler, held once by the adapter rather than per row, so all
   * rows read the same value; it starts false.
   */
  boolean isOpen=false;
  /**
   * Same shared role for the expanded-layout handler; it also starts false.
   */
  boolean isbigOpen=false;


    /**
     * Stores the list without copying it; token is later sent as a Bearer credential with each
     * remove call.
     */
    public Raise_requestAdapter(Context context, ArrayList<RequestPoints> requestpointsList, String token) {
        this.context = context;
        this.requestpointsList = requestpointsList;
        this.originalRequestpointsList = requestpointsList;
        this.token = token;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attach set to false, so RecyclerView adds the row
        // itself while layout params still come from the parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_raise_request, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both date views come from the same created_at string, formatted by Constant.getOnlydate
        // and Constant.getMonthYear.
        holder.request_date.setText(Constant.getOnlydate(requestpointsList.get(position).getCreated_at()));
        holder.monthyaer_txt.setText(Constant.getMonthYear(requestpointsList.get(position).getCreated_at()));

        holder._tv_transaction_type.setText(requestpointsList.get(position).getType());
        holder.status_txt.setText(requestpointsList.get(position).getStatus());
        holder.remark_txt.setText(requestpointsList.get(position).getRemark());
        holder._tv_transaction_points.setText(requestpointsList.get(position).getAmount());

        // The collapsed layout repeats the amount, type and date from the expanded one, so both
        // show the same data whichever is visible.
        holder.smallHigPoint_txt.setText(requestpointsList.get(position).getAmount());
        holder.smallHig_Type_txt.setText(requestpointsList.get(position).getType());
        holder.smallHig_date_txt.setText(Constant.getOnlydate(requestpointsList.get(position).getCreated_at()));
        holder.smallHig_month_txt.setText(Constant.getMonthYear(requestpointsList.get(position).getCreated_at()));


        // Status picks one of three looks: "success" shows Completed in green, "cancel" shows
        // Cancel in yellow, and any other value, "pending" included, shows Delete in red. The
        // comparison is exact and case sensitive, so "Success" falls into the last branch.
        if (requestpointsList.get(position).getStatus().equals("success")) {
            holder.action_txt.setText("Completed");
            holder.action_txt.setTextColor(ContextCompat.getColor(context, R.color.dark_green));
            holder._tv_transaction_points.setTextColor(ContextCompat.getColor(context, R.color.dark_green));
            holder.status_txt.setBackground(context.getResources().getDrawable(R.drawable.light_green_stroke));

            holder.date_linear_layout.setBackground(context.getResources().getDrawable(R.drawable.top_round_green));
            holder.big_linear_layout.setBackground(context.getResources().getDrawable(R.drawable.top_round_green));


        } else if (requestpointsList.get(position).getStatus().equals("cancel")) {
            holder.action_txt.setText("Cancel");
            // The yellow color is taken from the com.github.quatavex library's resources, not from
            // this app's R.
            holder._tv_transaction_points.setTextColor(ContextCompat.getColor(context, com.github.quatavex.R.color.yellow));
            holder.action_txt.setTextColor(ContextCompat.getColor(context, com.github.quatavex.R.color.yellow));
            holder.status_txt.setBackground(context.getResources().getDrawable(R.drawable.yellow_white_stroke));
           holder.date_linear_layout.setBackground(context.getResources().getDrawable(R.drawable.top_round_yellow));
            holder.big_linear_layout.setBackground(context.getResources().getDrawable(R.drawable.top_round_yellow));


        } else {
            holder.action_txt.setText("Delete");
            holder._tv_transaction_points.setTextColor(ContextCompat.getColor(context, R.color.md_deep_orange_A700));
            holder.action_txt.setTextColor(ContextCompat.getColor(context, R.color.md_deep_orange_A700));
            holder.status_txt.setBackground(context.getResources().getDrawable(R.drawable.round_red));
            holder.date_linear_layout.setBackground(context.getResources().getDrawable(R.drawable.top_round_red));
            holder.big_linear_layout.setBackground(context.getResources().getDrawable(R.drawable.top_round_red));


        }

        // Tapping the collapsed row expands it
        holder.small_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isOpen==true){
                    holder.small_layout.setVisibility(View.VISIBLE);
                    holder.big_layout.setVisibility(View.GONE);

                    isOpen=true;
                }
                else {
                    // isOpen is false here, and writing false back keeps it so, so every later tap
                    // on any row's collapsed layout takes this branch as well.
                    holder.small_layout.setVisibility(View.GONE);
                    holder.big_layout.setVisibility(View.VISIBLE);

                    isOpen=false;


                }
            }
        });

        // Tapping the expanded row collapses it
        holder.big_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isbigOpen==true){
                    holder.small_layout.setVisibility(View.GONE);
                    holder.big_layout.setVisibility(View.VISIBLE);

                    isbigOpen=true;
                }
                else {

                    // Mirrors the collapsed handler: isbigOpen stays false, so each tap here
                    // restores the collapsed layout.
                    holder.small_layout.setVisibility(View.VISIBLE);
                    holder.big_layout.setVisibility(View.GONE);

                    isbigOpen=false;
                }

            }
        });


        // The label is tappable for every status, but only "pending" triggers a call; any other
        // status, including ones shown as Delete, leaves the tap without effect.
        holder.action_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requestpointsList.get(position).getStatus().equals("pending")) {

                    // The request id is sent as the single form field transaction_request_id,
                    // converted to text by string concatenation.
                    okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
                    builder.addFormDataPart("transaction_request_id", "" + requestpointsList.get(position).getId());
                    RequestBody requestBody = builder.build();
                    // The position passed on is the one bound when this listener was set; the
                    // request at it is the row removed when the answer comes.
                    removeRequest(context, token, holder.action_txt, position, requestBody);

                }
            }
        });

    }

    /**
     * Sends the remove call on an IO thread and handles the answer on the main thread, so the
     * Snackbar and the list change run on the UI thread. The request object is read from the list
     * before the call so it can be found again when the answer comes.
     */
    void removeRequest(final Context c, String token, TextView tvdelte, int position, RequestBody requestBody) {
        final RequestPoints request = requestpointsList.get(position);
        // A new ApiService is created from APIClient on every call.
        ApiService apiService = APIClient.getClient(c).create(ApiService.class);
        Observable<Response<Request_List>> restCall = apiService.removeRequestApi("Bearer " + token, requestBody);
        restCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Request_List>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<Request_List> request_point_list_response) {
                        Log.e("res_code", "" + request_point_list_response.code());
                        // Retrofit leaves the body null for unsuccessful answers; the user then
                        // sees whatever Constant.errorMessage derives from the response, and the
                        // list is left as it is.
                        if (request_point_list_response.body() == null) {
                            Snackbar.make(tvdelte, Constant.errorMessage(request_point_list_response), Snackbar.LENGTH_LONG)
                                    .show();
                            return;
                        }

                        String success = request_point_list_response.body().getSuccess();
                        String message = request_point_list_response.body().getMessage();
                        // The success flag arrives as text, so "true" in any letter case counts as
                        // success; any other value shows the server's message instead.
                        if (success.equalsIgnoreCase("true")) {
                            Snackbar.make(tvdelte, "Request Deleted Successfully!", Snackbar.LENGTH_LONG)
                                    .show();
                            // Looked up again, as rows deleted meanwhile move it; a reloaded list
                            // no longer holds it.
                            int index = requestpointsList.indexOf(request);
                            if (index > -1) removeat(index);
                        } else {
                            Snackbar.make(tvdelte, "" + message, Snackbar.LENGTH_LONG)
                                    .show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures are only logged; no message reaches the user
                        // and the row stays.
                        Log.e("e", "" + e);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * After the removal, notifyItemRangeChanged rebinds the rows from that index on, so each gets
     * new click listeners holding its shifted position. For example, removing index 1 of four rows
     * leaves three, and the rows formerly at 2 and 3 are rebound as 1 and 2.
     */
    private void removeat(int position) {
        requestpointsList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, requestpointsList.size());
    }


    // Converts a UTC timestamp to local time for display
    private String getDate(String ourDate) {
        // Placeholder returned when parsing fails, since the catch ignores the exception.
        String newDate = "00-00-0000 00:00";
        try {
            // The first formatter reads the stored time as UTC; a second one in the device's
            // default zone writes it out as a day-first date with 24-hour time followed by the
            // AM/PM marker.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            spf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date newD = spf.parse(ourDate);
            spf = new SimpleDateFormat("dd-MM-yyyy, HH:mm a");
            spf.setTimeZone(TimeZone.getDefault());
            newDate = spf.format(newD);
        } catch (Exception e) {
        }
        return newDate;

    }

    private void remove(Integer position, String s) {
        requestpointsList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, requestpointsList.size());
    }

    @Override
    public int getItemCount() {
        return requestpointsList.size();
    }

    /**
     * Empties the list one row at a time; each pass takes the current first item and notifies its
     * removal, until getItemCount reaches zero. An already empty list returns at once.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Finds the item's index with indexOf, which compares with equals, and removes and notifies
     * only when the item is present; an absent item changes nothing.
     */
    private void remove(RequestPoints item) {
        int position = requestpointsList.indexOf(item);
        if (position > -1) {
            requestpointsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
     */
    RequestPoints getItem(int position) {
        return requestpointsList.get(position);
    }

    /**
     * Looks up the row's views once per inflated row, so binding can set them without repeated
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView request_date, monthyaer_txt, remark_txt, status_txt, action_txt;
        TextView _tv_transaction_type, _tv_transaction_points;
        TextView smallHigPoint_txt,smallHig_Type_txt,smallHig_date_txt, smallHig_month_txt;
        LinearLayout small_layout,big_layout,date_linear_layout,big_linear_layout;
        ImageView dropDown_img;

        MyViewHolder(View itemView) {
            super(itemView);
            request_date = itemView.findViewById(R.id.request_date);
            monthyaer_txt = itemView.findViewById(R.id.monthyaer_txt);
            remark_txt = itemView.findViewById(R.id.remark_txt);
            status_txt = itemView.findViewById(R.id.status_txt);
            action_txt = itemView.findViewById(R.id.action_txt);
            // The points and type fields are looked up under points_txt and type_txt, ids that
            // differ from their field names.
            _tv_transaction_points = itemView.findViewById(R.id.points_txt);
            smallHigPoint_txt= itemView.findViewById(R.id.smallHigPoint_txt);
            smallHig_Type_txt= itemView.findViewById(R.id.smallHig_Type_txt);
            smallHig_date_txt = itemView.findViewById(R.id.smallHig_date_txt);
            smallHig_month_txt = itemView.findViewById(R.id.smallHig_month_txt);
            dropDown_img=itemView.findViewById(R.id.dropDown_img);
            date_linear_layout=itemView.findViewById(R.id.date_linear_layout);
            big_linear_layout=itemView.findViewById(R.id.big_linear_layout);
            // small_layout and big_layout are the collapsed and expanded halves the tap handlers
            // swap between.
            small_layout=itemView.findViewById(R.id.small_layout);
            big_layout=itemView.findViewById(R.id.big_layout);
            _tv_transaction_type = itemView.findViewById(R.id.type_txt);
        }
    }
}
