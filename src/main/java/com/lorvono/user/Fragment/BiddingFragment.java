/*
 * Shows a list of game timings fetched from the server, each row counting down to its open and
 * close time. onCreateView reads the session token, binds pull-to-refresh to the same fetch and
 * loads once. On a "true" success flag with a non-empty list, each fetch replaces the list and
 * installs a fresh adapter. The inner adapter renders each row's times and result. For rows that
 * are not holidays, it runs one-second ticks that write a remaining-time string or "EXPIRED" into
 * the row's model and then rebind. The tick methods notify through the fragment's biddingAdapter
 * field, so they rely on that field pointing at the adapter on screen.
 */
package com.lorvono.user.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.BiddingModel.BiddingResponseModel;
import com.lorvono.user.model.BiddingModel.BiddingTime;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class BiddingFragment extends Fragment {
   RecyclerView recyclerView;
   RelativeLayout  relative_layout;
   SwipeRefreshLayout mSwipeRefreshLayout;
   /**
    * Starts empty and is replaced by the server's list on each successful fetch; the adapter then
    * works on this same list object.
    */
   ArrayList<BiddingTime> biddingList =new ArrayList<>();
   /**
    * Rebuilt on every successful, non-empty fetch. The tick methods call notifyDataSetChanged
    * through this field.
    */
   BiddingAdapter biddingAdapter;
   private UserSessionManager session;
   String token;
    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bidding_fragment, container, false);
        // Leaves the activity-wide screen marker blank; ChangePasswordFragment writes its own name
        // here instead.
        MainActivity.currentFragment = "";
        recyclerView =view.findViewById(R.id.recyclerView);
        relative_layout =view.findViewById(R.id.relative_layout);
        mSwipeRefreshLayout =view.findViewById(R.id.mSwipeRefreshLayout);
        session = new UserSessionManager(getActivity());

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        // Sent as "Bearer " plus this value on every fetch.
        token = user.get("token");
        // Setup refresh listener which triggers new data loading
       mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple, com.github.quatavex.R.color.green,
                R.color.md_orange_50, R.color.md_purple_900);

       // A pull repeats the full fetch. The spinner is switched off again in onNext or onError.
       mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                all_bidingTime();
            }
        });
        // First load, so the list fills without the user pulling.
        all_bidingTime();
        return view;
    }
    /**
     * Shows a progress dialog and asks the server for all game timings. The work runs on an IO
     * thread, and the result is handled on the main thread so the callbacks can touch views.
     */
    void all_bidingTime()
    {
        Constant.showProgressDialog(getActivity());
        APIClient.getClient(getActivity()).create(ApiService.class).get_all_bidingtime("Bearer "+token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<BiddingResponseModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }
            @Override
            public void onNext(Response<BiddingResponseModel> response) {
                // Logs the HTTP status before anything else, so even failed calls leave a trace.
                Log.e("res_code_getlablegame",""+response.code());
                // The dialog is closed before the body checks so every path out of onNext closes
                // it; onComplete closes it once more.
                Constant.dismissProgressDialog();
                if (mSwipeRefreshLayout.isRefreshing())
                {
                    mSwipeRefreshLayout.setRefreshing(false );
                }
                    // Retrofit leaves the body null for non-2xx responses. The error text then
                    // comes from Constant.errorMessage, and the list is left as it was.
                    if (response.body() == null) {
                        Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                        return;
                    }
                    String success = response.body().getSuccess();
                    String message = response.body().getMessage();
                    // Case-insensitive match, so "True" or "TRUE" also count as success; any other
                    // value shows the server's message.
                    if (success.equalsIgnoreCase("true"))
                   {
                       biddingList = response.body().getBiddingTime_list().getGames_timings();
                       // An empty list installs nothing, so the RecyclerView keeps showing the
                       // previous adapter's rows.
                       if (biddingList.size()>0)
                       {
                           // A new adapter starts with empty pending sets, so every row schedules
                           // its first tick on its first bind.
                           biddingAdapter = new BiddingAdapter(getContext(), biddingList, BiddingFragment.this);
                           recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
                           recyclerView.setAdapter(biddingAdapter);

                       }
                     }
                    else {
                    Toast.makeText(getActivity(), ""+message, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onError(Throwable e) {
                Log.e("e", e+"");
                Constant.dismissProgressDialog();
                // Called without the isRefreshing check; stopping a spinner that is not running is
                // harmless.
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mSwipeRefreshLayout.getContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {
                // Closing an already closed dialog is left to Constant.dismissProgressDialog.
                Constant.dismissProgressDialog();
            }
        });
    }
    /**
     * Binding a non-holiday row whose timer has not expired schedules one tick a second later.
     * That tick calls notifyDataSetChanged, which rebinds the rows and schedules the next tick.
     * The countdown keeps itself going this way until the value becomes "EXPIRED". A rebind while
     * a row's tick is still pending schedules none, so each row runs one tick a second.
     */
    public class BiddingAdapter extends RecyclerView.Adapter<BiddingAdapter.MyViewHolder> {
        Context context;
        public List<BiddingTime> biddingTime_lists;
        private static final String TAG = "BiddingAdapter";
        boolean isOpen = false;
        boolean isbigOpen = false;
        BiddingFragment biddingFragment;
        // Positions whose next close / open tick is already posted.
        HashSet<Integer> closePending = new HashSet<>(), openPending = new HashSet<>();
        /**
         * Stores the given list by reference. The tick methods write timer strings into these same
         * model objects, so the fragment's biddingList sees them too.
         */
        public BiddingAdapter(Context context, List<BiddingTime> biddingTime_lists, BiddingFragment biddingFragment) {
            this.context = context;
            this.biddingTime_lists = biddingTime_lists;
            this.biddingFragment = biddingFragment;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bidding_layout, parent, false);
            return new MyViewHolder(view);
        }
        /**
         * Looks up every row view once per holder, so bindings reuse the references instead of
         * searching again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView _tv_obt, _tv_cbt,tv_game_name;
            TextView tv_close_expired,tv_remianing,tv_finalresut;

            CardView small_layout,big_layout;
            ImageView dropDown_img;
            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                _tv_obt = itemView.findViewById(R.id.tv_obt);
                _tv_cbt = itemView.findViewById(R.id.tv_cbt);
                tv_game_name = itemView.findViewById(R.id.game_name);
                tv_close_expired = itemView.findViewById(R.id.tv_close_expired);
                tv_remianing = itemView.findViewById(R.id.tv_remianing);
                tv_finalresut = itemView.findViewById(R.id.tv_finalresut);
                dropDown_img = itemView.findViewById(R.id.dropDown_img);
                small_layout = itemView.findViewById(R.id.small_layout);
                big_layout = itemView.findViewById(R.id.big_layout);

            }
        }

        /**
         * Needs API 26 because the tick methods it starts use java.time.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // A close time of "Holiday" marks a day off. Both raw strings are shown as they are,
            // and Constant.getTimeOfDay is applied only to real times.
            if (biddingTime_lists.get(position).getCbt().equals("Holiday")){
                holder._tv_cbt.setText(  biddingTime_lists.get(position).getCbt());
                holder._tv_obt.setText(biddingTime_lists.get(position).getObt());

            }else {
                holder._tv_obt.setText(Constant.getTimeOfDay(biddingTime_lists.get(position).getObt()));
                holder._tv_cbt.setText(Constant.getTimeOfDay(biddingTime_lists.get(position).getCbt()));
            }

            holder.tv_game_name.setText(biddingTime_lists.get(position).getName());
            Log.e("adpter_final=>", biddingTime_lists.get(position).getOpen_result()+ " " +biddingTime_lists.get(position).getClose_result());
            Log.d(TAG, "open:::- "+biddingTime_lists.get(position).getOpen_result());
            Log.e("adapter_close=>", ""+biddingTime_lists.get(position).getClosetimervalue());
            Log.e("adapter_remaining=>", ""+biddingTime_lists.get(position).getOpentimervalue());
            // A non-null open result shows "open close"; otherwise holiday rows show a blank mask
            // and other rows "COMING SOON".
            if (biddingTime_lists.get(position).getOpen_result()!=null){
                holder.tv_finalresut.setText( biddingTime_lists.get(position).getOpen_result()+ " " +biddingTime_lists.get(position).getClose_result());
            }else {
                if (biddingTime_lists.get(position).getCbt().equals("Holiday")) {
                    holder.tv_finalresut.setText("xxx-x x-xxx");
                }else {
                    holder.tv_finalresut.setText("COMING SOON");
                }
            }
            if (biddingTime_lists.get(position).getCbt().equals("Holiday")){
                        holder.tv_close_expired.setText(biddingTime_lists.get(position).getCbt());
            }else {
                // keep the close countdown running until it has expired
                if (biddingTime_lists.get(position).getClosetimervalue() == null ||(!biddingTime_lists.get(position).getClosetimervalue().equals("EXPIRED") && !biddingTime_lists.get(position).getClosetimervalue().equals("Holiday"))){
                    // The value is null on the first bind, before any tick has run, so the first
                    // bind always schedules a tick. Once the value is "EXPIRED", or the "Holiday"
                    // marker, no tick is scheduled.
                    startThreadClose(biddingTime_lists.get(position).getCbt(), holder.tv_close_expired,position);
                }
                holder.tv_close_expired.setText(biddingTime_lists.get(position).getClosetimervalue());
                // Null also lands here, so on its first second a fresh row shows the
                // result_updated text, not a countdown. The first tick then replaces it with, for
                // example, "0D :  01H : 14M : 45s left".
                if (biddingTime_lists.get(position).getClosetimervalue() == null||biddingTime_lists.get(position).getClosetimervalue().equals("EXPIRED")){
                    holder.tv_close_expired.setText(R.string.result_updated);

                }
            }
            if (biddingTime_lists.get(position).getCbt().equals("Holiday")){
                holder.tv_remianing.setText(biddingTime_lists.get(position).getCbt());
                Log.d(TAG, "tv_remianing123: "+ biddingTime_lists.get(position).getCbt());
            }else {
                // keep the open countdown running until it has expired
                if (biddingTime_lists.get(position).getOpentimervalue() == null || (!biddingTime_lists.get(position).getOpentimervalue().equals("EXPIRED") && !biddingTime_lists.get(position).getOpentimervalue().equals("Holiday"))) {
                    // Same rule as the close countdown, but driven by the open time and
                    // openPending.
                    startThreadOpen(biddingTime_lists.get(position).getObt(), holder.tv_remianing, position);
                }
                holder.tv_remianing.setText(biddingTime_lists.get(position).getOpentimervalue());
                Log.d(TAG, "tv_remianing: " + biddingTime_lists.get(position).getOpentimervalue());
                // As with the close value, null and "EXPIRED" both show result_updated.
                if (biddingTime_lists.get(position).getOpentimervalue()==null||biddingTime_lists.get(position).getOpentimervalue().equals("EXPIRED")){
                    holder.tv_remianing.setText(R.string.result_updated);
                }
            }

        }

        @Override
        public int getItemCount() {
            // One row per timing in the list handed to the constructor.
            return biddingTime_lists.size();
        }
        /**
         * Posts a single update one second later on a Handler bound to the calling thread's
         * looper, which here is the main thread during binding. It does not repeat on its own; the
         * rebind that follows posts the next one. Nothing is posted while the row's earlier update
         * is still pending.
         */
        void startThreadClose(String stoptime, TextView tv_timer, final int position) {
             // Set.add returns false when the position is already in the set, which is how a
             // second bind within the same second is turned away.
             if (!closePending.add(position)) {
                 return;
             }
             final Handler handler = new Handler();
             handler.postDelayed(new Runnable() {
                 @RequiresApi(api = Build.VERSION_CODES.O)
                 @Override
                 public void run() {
                     // Removed before the calculation, so the rebind that calculateTime triggers
                     // finds the position free and can post the next tick.
                     closePending.remove(position);
                     calculateTime(stoptime,handler,position);
                 }
             }, 1000);
         }
         /**
          * Open-time twin of startThreadClose: it posts one calculateStartTime tick a second
          * later, guarded by openPending in the same way.
          */
         void startThreadOpen(String startime, TextView tv_timer, final int position) {
             if (!openPending.add(position)) {
                 return;
             }
             final Handler handler = new Handler();
             handler.postDelayed(new Runnable() {
                 @RequiresApi(api = Build.VERSION_CODES.O)
                 @Override
                 public void run() {
                     openPending.remove(position);
                     calculateStartTime(startime,handler,position);
                 }
             }, 1000);
         }
         @RequiresApi(Build.VERSION_CODES.O)
         private final void calculateTime(String stoptime, Handler handler, final int position) {
             try {
                 String stopTimeString = null;
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                // The current time is formatted to HH:mm:ss and parsed back, which drops the date
                // and any fraction of a second. Both sides are therefore times within one day.
                String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                // Only the last 8 characters are parsed as HH:mm:ss. A shorter string makes
                // substring throw; the catch below logs it and leaves the row's value unchanged.
                stopTimeString = stoptime.substring(stoptime.length() - 8, stoptime.length());
                Log.e("Calculatetime", "stopTimeString " + stopTimeString);
                LocalTime startTime = LocalTime.parse(currentTime, formatter);
                LocalTime stopTime = LocalTime.parse(stopTimeString, formatter);
                     // A close time earlier than now becomes "EXPIRED", and the rebind then stops
                     // scheduling ticks for the row. Equal times are not "before", so they give
                     // "00H : 00M : 00s left", and the next tick reports EXPIRED.
                     if (stopTime.isBefore(startTime)) {
                         System.out.println("Stop time must not be before start time");
                         biddingTime_lists.get(position).setClosetimervalue("EXPIRED");
                         biddingAdapter.notifyDataSetChanged();
                         handler.removeCallbacksAndMessages(null);
                     } else {
                         // Worked example: now 17:15:20 and close 18:30:05 give a duration of 1h
                         // 14m 45s. The hours are taken off first, then the minutes, leaving 45
                         // seconds, which formats as "0D :  01H : 14M : 45s left".
                         Duration duration = Duration.between(startTime, stopTime);
                         long hours = duration.toHours();
                         duration = duration.minusHours(hours);
                         long minutes = duration.toMinutes();
                         duration = duration.minusMinutes(minutes);
                         long seconds = duration.getSeconds();
                         // The day field is fixed at 0 because two times within one day are always
                         // less than 24 hours apart.
                         String stopCounter = String.format("0D :  %02dH : %02dM : %02ds left", hours, minutes, seconds);
                         biddingTime_lists.get(position).setClosetimervalue(stopCounter);
                         // Rebinds every row, not just this one; the bind of this row then posts
                         // its next tick.
                         biddingAdapter.notifyDataSetChanged();
                         System.out.format("%d hours %d minutes %d seconds%n", hours, minutes, seconds);
                     }
                 }
             } catch (Exception e) {
                 // Parse and substring failures end here. No notify happens, so this row gets its
                 // next tick only when something else rebinds the list.
                 e.printStackTrace();
             }
         }
         @RequiresApi(Build.VERSION_CODES.O)
         private final void calculateStartTime(String startime, Handler handler, int position) {
             try {
                 String openTimeString = null;
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                openTimeString = startime.substring(startime.length() - 8, startime.length());
                Log.e("Calculatetime", "stopTimeString " + openTimeString);
                LocalTime startTime = LocalTime.parse(currentTime, formatter);
                LocalTime stopTime = LocalTime.parse(openTimeString, formatter);
                     if (stopTime.isBefore(startTime)) {

                         System.out.println("Stop time must not be before start time");
                         biddingTime_lists.get(position).setOpentimervalue("EXPIRED");
                         biddingAdapter.notifyDataSetChanged();
                         handler.removeCallbacksAndMessages(null);

                     } else {
                         // Same split as the close countdown: for example, 1h 14m 45s left formats
                         // as "01H : 14M : 45s".
                         Duration duration = Duration.between(startTime, stopTime);
                         long hours = duration.toHours();
                         duration = duration.minusHours(hours);
                         long minutes = duration.toMinutes();
                         duration = duration.minusMinutes(minutes);
                         long seconds = duration.getSeconds();
                         String stopCounter = String.format("0D :  %02dH : %02dM : %02ds left", hours, minutes, seconds);
                         biddingTime_lists.get(position).setOpentimervalue(stopCounter);
                         // This rebind posts the next open-time tick for this row.
                         biddingAdapter.notifyDataSetChanged();
                         System.out.format("%d hours %d minutes %d seconds%n", hours, minutes, seconds);
                     }
                 }
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
    }
}
