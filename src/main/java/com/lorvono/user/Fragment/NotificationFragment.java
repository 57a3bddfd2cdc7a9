/*
 * Shows the signed-in user's notifications in a list and lets them clear all of them through the
 * server. onCreateView reads the bearer token from UserSessionManager, wires the views and starts
 * all_Notifications, which a swipe-to-refresh repeats; the clear button runs clearNotification.
 * Both requests run on the io scheduler, deliver on the main thread and add their Disposable to
 * the shared composite, which onDestroyView clears. The two methods share notificationList and
 * notificationAdapter: a load replaces the list, and a clear empties it and rebuilds the adapter,
 * so a clear only changes the screen after a load has filled the list.
 */
package com.lorvono.user.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.NotificationAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.Accounts.AccountModel;
import com.lorvono.user.model.NotificationModelClass.NotificationDataModel;
import com.lorvono.user.model.NotificationModelClass.NotificationModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class NotificationFragment extends Fragment {
    RecyclerView notification_rV;
    NotificationAdapter notificationAdapter;
    LinearLayoutManager transaction_LayoutManager;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ArrayList<AccountModel> accountlist = new ArrayList<>();
    String balance,token;
    AppCompatImageButton imv_notif;
    ImageView select_backdown;
    Double userBalance=0.0;
    TextView txtBalance,nodatafound_txt;
    /**
     * Passed as the type argument to both requests, and from there only to NotificationAdapter's
     * constructor; nothing in this class reassigns it.
     */
    String user_Token = "";
    Button btnclearnotifi;
    private UserSessionManager session;
    /**
     * Shared by the load and clear paths: a successful load swaps in the server's list object, and
     * a successful clear empties that same object in place before handing it to a fresh adapter.
     */
    ArrayList<NotificationModel> notificationList = new ArrayList<>();
    /** The running requests, disposed when the view goes so no callback reaches a detached screen. */
    CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_activity, container, false);
        MainActivity.currentFragment = "";
        // The token is read once here, kept in the token field and prefixed with "Bearer " in
        // every request header, so a session change only takes effect when the view is built
        // again.
        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        token = user.get("token");
        notification_rV = view.findViewById(R.id.notification_rV);
        nodatafound_txt = view.findViewById(R.id.nodatafound_txt);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        btnclearnotifi = view.findViewById(R.id.btn_clear);
        // The first load starts before the listeners below are set; its result callbacks are
        // delivered on the main thread after onCreateView has returned the view.
        all_Notifications(user_Token);

        btnclearnotifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearNotification(user_Token);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple, com.github.quatavex.R.color.green, R.color.md_orange_50, R.color.md_purple_900);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reruns the full load; the spinner it starts is stopped in onNext
                // or onError.
                all_Notifications(user_Token);
            }
        });
        // The root view must be focusable and focused for the OnKeyListener below to receive key
        // events, including the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the release of the back key is acted on, so one press swaps in a single new
                // HomeFragment in frame_layout; every other key event returns false and is left to
                // other handlers.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new HomeFragment(), "HomeFragment").commit();
                    return true;
                }

                return false;
            }
        });
        return view;
    }


    /**
     * Fetches all notifications for the token and renders them. The type argument is not sent to
     * the server; it is only handed to each NotificationAdapter built here. The progress dialog
     * shown first is dismissed on every outcome: onNext, onError and onComplete each dismiss it,
     * so a normal run dismisses it twice.
     */
    void all_Notifications(String type) {
        Constant.showProgressDialog(getActivity());

        APIClient.getClient(getActivity()).create(ApiService.class)
                .get_all_notification("Bearer " + token)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<NotificationDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<NotificationDataModel> response) {
                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();

                        // The swipe spinner is stopped once a response has arrived; onError
                        // stops it too.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // body() is null for a non-2xx response, which shows the server's message;
                        // getSuccess() expects a "true"/"false" success string.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String status = response.body().getSuccess();
                        String message = response.body().getMessage();

                        // The success flag is compared ignoring case, so "TRUE" and "true" both
                        // count; any other string, "false" included, takes the else branch.
                        if (status.equalsIgnoreCase("true")) {
                            Gson gson = new Gson();

                            // This replaces the field with the server's list and shows it. If the
                            // server returns null or an empty list, no adapter is set and the
                            // "no data" text keeps its state.
                            notificationList = response.body().getNotificationListModel().getNotificationLists();
                            if (notificationList != null && notificationList.size() > 0) {
                                notificationAdapter = new NotificationAdapter(getActivity(), notificationList, type );
                                // A new LinearLayoutManager and adapter are installed on every
                                // load instead of updating the old adapter; setHasFixedSize tells
                                // the RecyclerView its size does not depend on the adapter's
                                // contents.
                                notification_rV.setHasFixedSize(true);
                                notification_rV.setLayoutManager(new LinearLayoutManager(getActivity()));
                                notification_rV.setAdapter(notificationAdapter);
                                notification_rV.setVisibility(View.VISIBLE);
                                nodatafound_txt.setVisibility(View.GONE);
                            }
                        } else {
                            // When the server reports failure, the adapter is rebuilt around
                            // whatever notificationList still holds from an earlier load, but the
                            // list is hidden and the no-data text shown, so those rows stay out of
                            // sight.
                            notificationAdapter = new NotificationAdapter(getActivity(), notificationList, type);
                            notification_rV.setHasFixedSize(true);
                            notification_rV.setLayoutManager(new LinearLayoutManager(getActivity()));
                            notification_rV.setAdapter(notificationAdapter);
                            notification_rV.setVisibility(View.GONE);
                            nodatafound_txt.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure stops the dialog and the swipe spinner
                        // and toasts the exception message; the list views keep their previous
                        // state.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }



    /**
     * Asks the server to delete all of the user's notifications, then empties the list here and in
     * Constant.notificationList. As in all_Notifications, type goes only to the adapter. The reply
     * is read as a raw JsonObject rather than a model class.
     */
    void clearNotification(String type) {
        Constant.showProgressDialog(getActivity());

        APIClient.getClient(getActivity()).create(ApiService.class)
                .clearuserNotification("Bearer " + token)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();

                        // object.get(...) returns null when a key is missing, and getAsString() on
                        // that null would throw. So the response must carry both "success" and
                        // "message"; one without a body shows the server's message.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JsonObject object = response.body();
                        String status = object.get("success").getAsString();
                        String message = object.get("message").getAsString();
                        if (status.equalsIgnoreCase("true")) {
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                            // Local state changes only when a load has left rows in
                            // notificationList; with a null or empty list the views stay as they
                            // are.
                            if (notificationList != null && notificationList.size() > 0) {
                                notificationList.clear();
                                // Constant.notificationList is static state outside this fragment;
                                // once it is cleared, the MainActivity.notif_count badge is shown
                                // with that list's size or hidden when the size is zero.
                                Constant.notificationList.clear();
                                    if(Constant.notificationList.size()!=0) {
                                        MainActivity.notif_count.setVisibility(View.VISIBLE);
                                        MainActivity.notif_count.setText("" + Constant.notificationList.size());
                                    } else
                                        MainActivity.notif_count.setVisibility(View.GONE);

                                notificationAdapter = new NotificationAdapter(getActivity(),notificationList,type );
                                notification_rV.setHasFixedSize(true);
                                notification_rV.setLayoutManager(new LinearLayoutManager(getActivity()));
                                notification_rV.setAdapter(notificationAdapter);
                                notification_rV.setVisibility(View.GONE);
                                nodatafound_txt.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed clear only logs and closes the dialog; no message is shown and
                        // the list is unchanged.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than dispose() cancels pending requests but keeps the composite usable,
        // so requests started from a newly built view are tracked instead of being disposed as
        // soon as they are added.
        disposables.clear();
    }
}
