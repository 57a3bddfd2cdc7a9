/*
 * Builds the profile menu screen: three rows swap other screens into frame_layout, and two rows
 * open dialogs that send a WhatsApp number or a transaction-reset date to the server. The session
 * token is read once when the view is made and sent as a Bearer header with both requests. The
 * open dialog is held in one shared field, so a successful reply dismisses whichever dialog was
 * opened last. The date dialog stores the picked date in datestring through updateLabel, which has
 * to run before the submit button can send it. Running requests are cleared when the view goes.
 */
package com.lorvono.user.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.Forum.ForumDataModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Response;

public class ProfileFragment extends Fragment {
    LinearLayout profile_management_layout, change_password_layout, accoutnManager_layout;
    UserSessionManager session;
    String token;
    LinearLayoutCompat reset_transaction_llout,update_whatsapp_llout;
    TextView edt_selectdate123;
    EditText ed_wh;
    LinearLayout date_layout ;
    /**
     * Shared by both dialog flows: each open overwrites it, and a successful reply dismisses
     * whatever it holds when that reply arrives.
     */
    AlertDialog dialog;
    /**
     * Set to today when the date row is tapped and to the picked date after a choice; the month is
     * zero-based, as Calendar gives it.
     */
    int mDay, mMonth, mYear;  //for calender
    /**
     * The yyyy-MM-dd form of the picked date, which is the value actually sent; it stays empty
     * until a date is picked and keeps the last pick when a new dialog opens.
     */
    String datestring = "";
    /** The running requests, disposed when the view goes so no callback reaches a detached screen. */
    CompositeDisposable disposables = new CompositeDisposable();


    private static final String TAG = "ProfileFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);


        session = new UserSessionManager(requireContext());

        HashMap<String, String> details = session.getUserDetails();

        token = details.get("token");

        MainActivity.currentFragment = "";

        profile_management_layout = view.findViewById(R.id.profile_management_layout);

        change_password_layout = view.findViewById(R.id.change_password_layout);

        accoutnManager_layout = view.findViewById(R.id.accoutnManager_layout);
        reset_transaction_llout = view.findViewById(R.id.reset_transaction_llout);
        update_whatsapp_llout = view.findViewById(R.id.update_whatsapp_llout);
        update_whatsapp_llout = view.findViewById(R.id.update_whatsapp_llout);

        update_whatsapp_llout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(requireActivity(), "update-whatsapp-clicked", Toast.LENGTH_SHORT).show();


                // Show the dialog
                View dialogView = getLayoutInflater().inflate(R.layout.update_what_number_dialog, null);

                // Kept in a field so updateWhatsappApi reads the number from the dialog that was
                // opened last.
                ed_wh = dialogView.findViewById(R.id.ed_wh);

                Button update_whatsapp_btn = dialogView.findViewById(R.id.update_whatsapp_btn);

                update_whatsapp_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //api calling
                        if(ed_wh.getText().toString().isEmpty()){
                            Toast.makeText(requireActivity(), "Please Enter phone number to update", Toast.LENGTH_SHORT).show();
                        }else{
                            updateWhatsappApi();
                        }

                    }
                });

                // The dialog has no buttons of its own, so it closes only after a successful reply
                // or when the user cancels it.
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setView(dialogView);
                dialog = builder.create();
                dialog.show();

            }
        });

        reset_transaction_llout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(requireActivity(), "transaction-reset", Toast.LENGTH_SHORT).show();

                // Show the dialog
                View dialogView = getLayoutInflater().inflate(R.layout.request_transaction_dialog, null);

                // Kept in a field so the date listener and the submit check both reach the view in
                // the current dialog.
                edt_selectdate123 = dialogView.findViewById(R.id.edt_selectdate123);

               Button update_transaction_request_btn = dialogView.findViewById(R.id.update_transaction_request_btn);

                date_layout = dialogView.findViewById(R.id.date_layout12);

                date_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar myCalendar = Calendar.getInstance();
                                // monthOfYear is already zero-based, as Calendar.MONTH expects, so
                                // it is set unchanged; picking a day in March gives monthOfYear 2.
                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // Fills the visible field and datestring in the same call, so a
                                // non-empty field means datestring holds that same date.
                                updateLabel(myCalendar, edt_selectdate123);
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                mYear = year;
                            }
                        };


                        // The picker always opens on today's date, taken from these locals rather
                        // than from an earlier pick.
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.Theme_MaterialComponents, date, mYear, mMonth, mDay);

                        datePickerDialog.show();
                    }
                });

                update_transaction_request_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //api calling
                        if(edt_selectdate123.getText().toString().isEmpty()){
                            Toast.makeText(requireActivity(), "Please Enter a date", Toast.LENGTH_SHORT).show();
                        }else{
                            updateTransactionRequest();
                        }
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setView(dialogView);
                dialog = builder.create();
                dialog.show();


            }
        });


        profile_management_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The replace adds no back-stack entry; ProfileManagementFragment returns here
                // through its own back-key handling.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new ProfileManagementFragment(), "ProfileManagementFragment").commit();

            }
        });


        change_password_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new ChangePasswordFragment(), "ChangePasswordFragment").commit();

            }
        });


        accoutnManager_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new AccountListFragment(), "AccountListFragment").commit();

            }
        });


        return view;

    }


    /**
     * Formats one Calendar twice: dd-MM-yyyy into the given view for display and yyyy-MM-dd into
     * datestring for the request. Day 5 of March in year Y shows as 05-03-Y and is sent as
     * Y-03-05.
     */
    void updateLabel(Calendar myCalendar, TextView edittext) {
        String myFormat = "dd-MM-yyyy";
        // Locale.US keeps the digits Western whatever the device language, so the server always
        // receives the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String myFormat2 = "yyyy-MM-dd";

        edittext.setText(sdf.format(myCalendar.getTime()));

        sdf = new SimpleDateFormat(myFormat2, Locale.US);
        datestring = sdf.format(myCalendar.getTime());

    }

    /**
     * Sends the chosen date with the session token as a Bearer header. The network call runs on
     * the io scheduler and the results arrive on the main thread, where the Toast and the dialog
     * can be touched. Only an accepted request closes the dialog.
     */
    private void updateTransactionRequest() {
        // The progress dialog is dismissed in onNext or in onError; onComplete does nothing.
        Constant.showProgressDialog(requireActivity());
        ApiService apiServices = APIClient.getClient(requireContext()).create(ApiService.class);

        // datestring is whatever updateLabel last wrote, which the submit check ensures has been
        // set.
        apiServices.requestTransaction("Bearer " + token,datestring)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ForumDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<ForumDataModel> forumDataModelResponse) {
                        Constant.dismissProgressDialog();
                        Log.d(TAG, "requestData::- "+forumDataModelResponse);
                        // refused() has already shown the reason, so the dialog stays open for
                        // another try.
                        if (refused(forumDataModelResponse)) {
                            return;
                        }

                        Toast.makeText(requireActivity(), "Transaction Request Submitted Successfully", Toast.LENGTH_SHORT).show();

                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Constant.dismissProgressDialog();
                        Log.d(TAG, "onError: " + e.getMessage());
                        // Network and conversion failures arrive here instead of in onNext; the
                        // empty-string prefix turns a null message into the text "null" rather
                        // than throwing.
                        Toast.makeText(requireActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }



    /**
     * Posts the text currently in `ed_wh` with the Bearer token. On success it closes the dialog
     * held in `dialog`; a refused number or a network failure keeps it open.
     */
    void updateWhatsappApi(){

        Constant.showProgressDialog(requireActivity());

        ApiService apiServices = APIClient.getClient(requireContext()).create(ApiService.class);
        // Reads the field at call time, so the value comes from the most recently opened number
        // dialog.
        apiServices.postUpdateWhatsapp("Bearer "+ token,ed_wh.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ForumDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<ForumDataModel> forumDataModelResponse) {

                        // Dismissed before the check, so the progress dialog closes whether or not
                        // the server accepted the number.
                        Constant.dismissProgressDialog();
                        if (refused(forumDataModelResponse)) {
                            return;
                        }

                        Toast.makeText(requireActivity(), "Number Updated Successfully", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        Log.d(TAG, "whatsappupdate::- "+forumDataModelResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Constant.dismissProgressDialog();
                        Log.d(TAG, "onError: " + e.getMessage());
                        Toast.makeText(requireActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Tells the user why a request was refused, the error status's message or that of a reply
     * whose success is not "true", and says whether it was.
     */
    private boolean refused(Response<ForumDataModel> response) {
        // Retrofit leaves body() null for a non-2xx status or an empty body, so the text is built
        // from the response itself by Constant.errorMessage.
        if (response.body() == null) {
            Toast.makeText(requireActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
            return true;
        }
        // The flag is compared as text without regard to case, so "TRUE" passes, while a null flag
        // counts as refused.
        if (!"true".equalsIgnoreCase(response.body().getSuccess())) {
            // The empty-string prefix shows a null message as "null" instead of throwing.
            Toast.makeText(requireActivity(), "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the running requests but leaves the container usable, so a view
        // recreated for this same fragment can add new ones.
        disposables.clear();
    }

}
