/*
 * Shows the detail of one transaction chosen from the transaction list. The screen reads the
 * user's token, balance and name from the session, and reads the transaction id and header values
 * from the fragment arguments. It then fetches the rows for that transaction from either the
 * winning or the betting endpoint and shows them in a RecyclerView through the inner adapter. Both
 * loaders write into the same list and adapter fields, so the last reply to arrive decides what is
 * shown. Pull-to-refresh and the first load both go through pageView, and the back key rebuilds
 * the list fragment in the same mode it came from.
 */
package com.lorvono.user.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.Transaction_Adapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.AllTransactionModel.Transactions;
import com.lorvono.user.model.BittingDescriptionModel.BittingDataModel;
import com.lorvono.user.model.BittingDescriptionModel.BittingModel;
import com.lorvono.user.model.RequestPoints;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class AllTransactionListDescriptionFragment extends Fragment
{
    RecyclerView viewpoints_recyclerView;
    /**
     * type and comingVIEW are replaced by fragment arguments in onCreateView. pageView calls
     * equals on both, so a missing "type" argument, or a missing "VIEW" argument when type is not
     * "win", fails on the first load.
     */
    String userName,game_date,particulars,type = "",balance,value,token,comingVIEW;
    TextView nodatafound_txt,title_txt,txtpointBal,edt_selectdate,gameName_txt,gameDate_txt,points_txt,userName_txt;
    LinearLayout Date_layout,linear_layout;
    private UserSessionManager session;
    Transaction_Adapter transaction_Adapter;
    MultipartBody.Builder bodybuilder;
    RequestBody body=null;
    ArrayList<RequestPoints> requestList=new ArrayList<RequestPoints>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    ArrayList<Transactions> transactionList = new ArrayList<>();
    String transc_id;
    private static final String TAG ="AllTransactionListDescr";
    int mYear, mMonth, mDay;

    String datestring = "";


    /**
     * Runs in this order: session data, then arguments, then the back-key hook, then init. init
     * starts the first network load, so the token and transc_id must already be set when it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.alltransaction_listdescription_layout, container, false);

        // Resets the static field shared through MainActivity before this screen builds its view.
        MainActivity.currentFragment = "";
         session = new UserSessionManager(getActivity());


        // The token becomes the Bearer header of both detail requests. Balance and name only fill
        // the header texts in init.
        HashMap<String, String> user = session.getUserDetails();
        token=user.get("token");
        balance=user.get("balance");
        userName=user.get("name");


        // The arguments bundle must exist, because getArguments() is used without a check. It
        // carries transc_id, game_date, particulars, type, value and VIEW, as set by whoever opens
        // this fragment.
        transc_id=getArguments().getString("transc_id");
        Log.d(TAG, "das::- "+transc_id);
        game_date=getArguments().getString("game_date");
        particulars=getArguments().getString("particulars");
        type=getArguments().getString("type");
        value=getArguments().getString("value");
        comingVIEW=getArguments().getString("VIEW");

        bodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Back key returns to the transaction list
        view.setFocusableInTouchMode(true);
        // The root view must hold focus for its key listener to receive the back key.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press rebuilds the list once. Returning
                // true consumes the event, so the activity's own back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    AllTransactionListFragment fragment = new AllTransactionListFragment();

                    Bundle args = new Bundle();
                    // Passing VIEW through lets the list screen reopen in the mode the user came
                    // from, such as "all".
                    args.putString("VIEW",comingVIEW);
                    fragment.setArguments(args);
                    // add() places the list fragment over this one inside frame_layout rather than
                    // replacing it.
                    getFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();

                    return true;
                } else {
                    return false;
                }
            }
        });

        init(view);


        return view;
    }

    /**
     * Binds the views, fills the header from session and argument values, hooks pull-to-refresh,
     * and then runs the first load.
     */
    private void init(View view)
    {
        nodatafound_txt = view.findViewById(R.id.nodatafound_txt);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        title_txt = view.findViewById(R.id.title_txt);
        viewpoints_recyclerView = view.findViewById(R.id.transaction_rV);
        linear_layout = view.findViewById(R.id.linear_layout);
        txtpointBal = view.findViewById(R.id.txtpointBal);
        edt_selectdate = view.findViewById(R.id.edt_selectdate);
        Date_layout = view.findViewById(R.id.Date_layout);
        gameName_txt = view.findViewById(R.id.gameName_txt);
        gameDate_txt = view.findViewById(R.id.gameDate_txt);
        userName_txt = view.findViewById(R.id.userName_txt);
        points_txt = view.findViewById(R.id.points_txt);

        txtpointBal.setText(balance);
        gameName_txt.setText(particulars);
        gameDate_txt.setText(game_date);
        userName_txt.setText(userName);
        points_txt.setText(value);


        mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple, com.github.quatavex.R.color.green, R.color.md_orange_50, R.color.md_purple_900);
        // A refresh reloads the same transaction. The spinner is stopped in the onNext handlers of
        // the loaders.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageView();
            }
        });
        pageView();
    }

    /**
     * Picks the endpoint and title from the arguments. For example, type "win" gives the winning
     * endpoint and "Winning Records List". Any other type with VIEW "all" gives the betting
     * endpoint and "All Transactions List", and any other VIEW gives "Bitting History List".
     */
    private void pageView() {
        if (type.equals("win"))
        {
            title_txt.setText("Winning Records List");
            // String concatenation turns a null transc_id into the text "null" instead of
            // throwing.
            all_winingpoints("" +transc_id);
        }
        else
        {
            all_bettingpoints("" +transc_id);
            if (comingVIEW.equals("all"))
            {
                title_txt.setText("All Transactions List");
            }
            else {
                title_txt.setText("Bitting History List");
            }

        }

    }

    /**
     * Shows the progress dialog, then requests the winning rows for one transaction with the
     * Bearer token. The reply fills viewpointList and a new ViewPoints_Adapter.
     */
    void all_winingpoints(String transaction_id) {
        Constant.showProgressDialog(getActivity());
        ApiService api = APIClient.getClient(getActivity()).create(ApiService.class);
        // The call runs on the IO scheduler and delivers on the main thread, so the callbacks can
        // touch views directly.
        api.get_wining_description("Bearer " + token, transaction_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<BittingDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Response<BittingDataModel> response) {
                        // Dismissed first because every path through onNext ends the load,
                        // including the early return on a null body.
                        Constant.dismissProgressDialog();
                        Log.e("res_code", "" + response.code());
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);
                        // body() is null for non-2xx replies; the server's error message is shown.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String success =response.body().getSuccess();
                        final String message =response.body().getMessage();
                        // success is a string field, matched case-insensitively, so "true" and
                        // "TRUE" both count as success.
                        if (success.equalsIgnoreCase("true")) {
                            // Replaces the shared list field. The adapter below gets the fixed
                            // status "published", so each winning row shows win when getWin is set
                            // and lost otherwise.
                            viewpointList = response.body().getBittingData_list().getBittingLists();
                            // On a successful but empty list, the recycler, the no-data text and
                            // the previous adapter are all left as they were.
                            if (viewpointList.size() > 0) {
                                viewpoints_recyclerView.setVisibility(View.VISIBLE);
                                nodatafound_txt.setVisibility(View.GONE);
                                viewpoint_Adapter = new ViewPoints_Adapter(getActivity(), viewpointList,"published");
                                viewpoints_recyclerView.setHasFixedSize(true);
                                viewpoints_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                viewpoints_recyclerView.setAdapter(viewpoint_Adapter);
                            }
                        } else {
                            // A "suspended" status starts MainActivity with no transition
                            // animation. The rest of this branch still runs, so the no-data text
                            // and the server message are also shown.
                            if (response.body().getStatus() != null){
                                if (response.body().getStatus().equalsIgnoreCase("suspended")){
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }

                            nodatafound_txt.setVisibility(View.VISIBLE);
                            viewpoints_recyclerView.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), ""+message, Toast.LENGTH_LONG).show();
                        }

                    }

                    // Failures only log and close the dialog. The swipe indicator is stopped only
                    // in onNext, so a refresh that fails here leaves it running.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();

                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    /**
     * Shared by both loaders and by the delete handler inside the adapter. Each successful load
     * replaces both the list and the adapter.
     */
    ViewPoints_Adapter viewpoint_Adapter;
    ArrayList<BittingModel> viewpointList = new ArrayList<BittingModel>();

    /**
     * Follows the same flow as all_winingpoints against the betting endpoint. The row status comes
     * from the reply's data object instead of being fixed.
     */
    void all_bettingpoints(String transaction_id) {
        Constant.showProgressDialog(getActivity());
        ApiService api = APIClient.getClient(getActivity()).create(ApiService.class);
        api.get_betting_description("Bearer " + token, transaction_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<BittingDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Response<BittingDataModel> response) {
                        Constant.dismissProgressDialog();
                        Log.e("res_code", "" + response.code());
                        // Logs the body before the null check. On a non-2xx reply this prints
                        // "null".
                        Log.e("res_bod", "" + response.body());
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }

                        String success =response.body().getSuccess();
                        final String message =response.body().getMessage();
                        if (success.equalsIgnoreCase("true")) {
                            viewpointList = response.body().getBittingData_list().getBittingLists();
                            if (viewpointList.size() > 0) {
                                viewpoints_recyclerView.setVisibility(View.VISIBLE);
                                nodatafound_txt.setVisibility(View.GONE);
                                // This status drives every row in onBindViewHolder. Null marks all
                                // rows pending, "published" decides win or lost per row, and any
                                // other value shows lost.
                                String status = response.body().getBittingData_list().getStatus();
                                viewpoint_Adapter = new ViewPoints_Adapter(getActivity(), viewpointList,status);
                                viewpoints_recyclerView.setHasFixedSize(true);
                                viewpoints_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                viewpoints_recyclerView.setAdapter(viewpoint_Adapter);
                            }
                        } else {
                            if (response.body().getStatus() != null){
                                if (response.body().getStatus().equalsIgnoreCase("suspended")){
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }

                            nodatafound_txt.setVisibility(View.VISIBLE);
                            viewpoints_recyclerView.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), ""+message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();

                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    /**
     * Declared as an inner class, not a static one, so the delete click can reach the fragment's
     * viewpoint_Adapter field.
     */
    public class ViewPoints_Adapter extends RecyclerView.Adapter<ViewPoints_Adapter.MyViewHolder>
    {
        private Context context;
        ArrayList<BittingModel> list;
        String status;
        /**
         * Stores the caller's list reference itself, so a delete through this adapter also removes
         * the item from the fragment's viewpointList.
         */
        public ViewPoints_Adapter(Context context, ArrayList<BittingModel> list,String status)
        {
            this.context = context;
            this.list = list;
            this.status = status;
        }

        @Override
        public ViewPoints_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates item_viewpoints for each holder. The holder caches its child views, so
            // onBindViewHolder does not repeat these lookups.
            View view = LayoutInflater.from(context).inflate(R.layout.item_viewpoints, parent, false);
            return new ViewPoints_Adapter.MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position)
        {
            // Shows the row's created_at text exactly as the server sent it.
            holder.monthyaer_txt.setText(list.get(position).getCreated_at());

            // A null status marks every row pending. For "published", a row shows win when it has a
            // win value and lost otherwise. Any other non-null status falls through to lost for every
            // row.
            if (status == null){
                holder.status_txt.setText("pending");
                holder.lin_smallview.setBackground(context.getResources().getDrawable(R.drawable.round_yellow));
            }else if (status.equals("published") && list.get(position).getWin() != null){
                holder.status_txt.setText("win");
                holder.lin_smallview.setBackground(context.getResources().getDrawable(R.drawable.half_bottom_greem));
                holder.lin_smallview.setBackgroundColor(context.getResources().getColor(com.github.quatavex.R.color.green));
            } else{
                holder.status_txt.setText("lost");
                holder.lin_smallview.setBackground(context.getResources().getDrawable(R.drawable.half_red_color));
                holder.lin_smallview.setBackgroundColor(context.getResources().getColor(R.color.md_deep_orange_A700));
            }
            // Builds the played text from the first pattern that fits, in this order: digit pair,
            // number pair, open number with close digit, open digit with close number, then any
            // single value. For example, open_digit "5" and close_digit "7" give "5 - 7", and only
            // open_number "123" gives "123".
            if (list.get(position).getOpen_digit() != null && list.get(position).getClose_digit() != null)
            {
                holder.playedDigit_txt.setText(list.get(position).getOpen_digit() +" - "+ list.get(position).getClose_digit());
            }
            else if (list.get(position).getOpen_number() != null && list.get(position).getClose_number() != null)
            {
                holder.playedDigit_txt.setText(list.get(position).getOpen_number() +" - "+ list.get(position).getClose_number());
            }
            else if (list.get(position).getOpen_number() != null && list.get(position).getClose_digit() != null)
            {
                holder.playedDigit_txt.setText(list.get(position).getOpen_number() +" - "+ list.get(position).getClose_digit());
            }
            else if (list.get(position).getOpen_digit() != null && list.get(position).getClose_number() != null)
            {
                holder.playedDigit_txt.setText(list.get(position).getOpen_digit() +" - "+ list.get(position).getClose_number());
            }
            else if (list.get(position).getOpen_digit() != null)
            {
                holder.playedDigit_txt.setText(list.get(position).getOpen_digit());
            } else if (list.get(position).getClose_digit() != null)
            {
                holder.playedDigit_txt.setText(list.get(position).getClose_digit());
            } else if (list.get(position).getOpen_number() != null)
            {
                holder.playedDigit_txt.setText(list.get(position).getOpen_number());
            } else if (list.get(position).getClose_number() != null)
            {
                holder.playedDigit_txt.setText(list.get(position).getClose_number());
            }

            // Shows the staked points. A separate win amount is shown below only when getWin is
            // set.
            holder.points_txt.setText(list.get(position).getPoints());
            if (list.get(position).getWin() != null)
            {
                holder.winPoint_txt.setText(list.get(position).getWin());
                // A win amount is shown in teal and made visible again. Holders are reused, so it
                // may have been hidden by an earlier row.
                holder.winPoint_txt.setTextColor(ContextCompat.getColor(context, R.color.teal_200));
                holder.winPoint_txt.setVisibility(View.VISIBLE);
            }
            else {

                // Only the last text, "Delete", stays, and the view is then hidden. A row with a
                // win shows it again, so a recycled holder does not hide a later row's win.
                holder.winPoint_txt.setText("0");
                holder.winPoint_txt.setTextColor(ContextCompat.getColor(context, R.color.textcolortrans));
                holder.winPoint_txt.setText("Delete");
                holder.winPoint_txt.setVisibility(View.GONE);
                holder.winPoint_txt.setBackgroundColor(ContextCompat.getColor(context, com.github.quatavex.R.color.yellow));
            }
            // Only a can_delete value equal to "false", ignoring case, hides the button; any other
            // value shows it. The field must not be null, because equalsIgnoreCase is called on
            // it.
            if (list.get(position).getCan_delete().equalsIgnoreCase("false")){
                holder.delete_btn.setVisibility(View.GONE);
            }else {
                holder.delete_btn.setVisibility(View.VISIBLE);
            }
            // Uses the position captured when the row was bound. The row is removed from the
            // shared list and the whole list is redrawn; no request is sent from this handler.
            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(position);
                    viewpoint_Adapter.notifyDataSetChanged();

                }
            });



        }
        private void remove(Integer position, String value1) {
            list.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size());
        }
        /**
         * Reads the size of the list passed in, which is the same object the fragment holds in
         * viewpointList.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the row's child views, looked up once per inflated item layout and reused by
         * onBindViewHolder when the row is recycled.
         */
        class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView _tv_view_date,monthyaer_txt,points_txt,status_txt,playedDigit_txt,winPoint_txt;
            MaterialCardView _tvlay_view;
            ImageView delete_btn;
            LinearLayout lin_smallview;

            MyViewHolder(View itemView)
            {
                super(itemView);
                delete_btn = itemView.findViewById(R.id.delete_btn);
                _tv_view_date = itemView.findViewById(R.id.request_date);
                monthyaer_txt = itemView.findViewById(R.id.monthyaer_txt);
                points_txt = itemView.findViewById(R.id.points_txt);
                status_txt = itemView.findViewById(R.id.status_txt);
                playedDigit_txt = itemView.findViewById(R.id.playedDigit_txt);
                winPoint_txt = itemView.findViewById(R.id.winPoint_txt);
                lin_smallview = itemView.findViewById(R.id.lin_smallview);

            }
        }
    }

}
