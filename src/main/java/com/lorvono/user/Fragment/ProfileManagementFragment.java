/*
 * Shows the signed-in user's details, read from the session, and lets the user share an app link
 * together with their referral code. The share button asks the server for version data, and a
 * success reply passes its app_url to sharecode, which builds the text and opens the system
 * chooser. The root view takes the back key and swaps the profile menu back into frame_layout.
 * Running requests are cleared when the view goes.
 */
package com.lorvono.user.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

public class ProfileManagementFragment extends Fragment {

    EditText username_txt,referral_txt,email_txt,mobileNum_txt,status_txt,verification_txt,balance_txt;
    /**
     * Copied from the session each time the view is created; sharecode reads referral again when
     * it builds the share text.
     */
    String name,referral,email,status,verification,balance,number,token;
    ImageView share_btn;
    UserSessionManager session;
    /** The running requests, disposed when the view goes so no callback reaches a detached screen. */
    CompositeDisposable disposables = new CompositeDisposable();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_management_layout, container, false);

        MainActivity.currentFragment="";

        share_btn = view.findViewById(R.id.share_btn);
        // Asks as the oldest version, so the server always answers with the app link to share.
        share_btn.setOnClickListener(v -> callUpdateApi("0"));
        username_txt = view.findViewById(R.id.username_txt);
        referral_txt = view.findViewById(R.id.referral_txt);
        email_txt = view.findViewById(R.id.email_txt);
        mobileNum_txt = view.findViewById(R.id.mobileNum_txt);
        status_txt = view.findViewById(R.id.status_txt);
        verification_txt = view.findViewById(R.id.verification_txt);
        balance_txt = view.findViewById(R.id.balance_txt);

        // Nothing here is refreshed from the server; a missing key gives null, which setText shows
        // as empty.
        session = new UserSessionManager(getActivity());

        HashMap<String, String> details = session.getUserDetails();

        name = details.get("name");
        referral = details.get("referral");
        email = details.get("email");
        number = details.get("mobile");
        status = details.get("status");
        verification = details.get("verification");
        balance = details.get("balance");


        username_txt.setText(name);
        referral_txt.setText(referral);
        email_txt.setText(email);
        mobileNum_txt.setText(number);
        status_txt.setText(status);
        verification_txt.setText(verification);
        balance_txt.setText(balance);





        // The root must be focusable and hold focus for its key listener to get the back key;
        // while a child holds focus, the key goes to that child first.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acts only on key release, so one press swaps once; the ACTION_DOWN event returns
                // false and is passed on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {

                    // Replaces rather than popping, because ProfileFragment swapped this screen in
                    // with a replace that added no back-stack entry.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new ProfileFragment(),"ProfileFragment").commit();

                    return true;
                }
                return false;
            }
        });




        return view;
    }

    private void sharecode(String shortLink) {

        // Uri.parse does not validate the link; its string form goes into the text unchanged.
        Uri mUri = Uri.parse(shortLink);
        String sharebody = "Download this App and enjoy all features of this App.\n\n" +"Download this App & REGISTER today for FREE ! \n\n\n \n\nUse Referral Code : "+referral+"           "+mUri;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser makes the user pick a target app each time instead of using a default.
        startActivity(Intent.createChooser(sendIntent, "Share"));

    }


    /**
     * currentVersion is sent unchanged; the share button passes "0".
     */
    public void callUpdateApi(String currentVersion) {
        Constant.showProgressDialog(getActivity());
        ApiService apiServices = APIClient.getClient(getActivity()).create(ApiService.class);
        apiServices.getVersionUpdate(currentVersion)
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
                        // Dismissed before the body is checked, so the progress dialog closes on
                        // every reply.
                        Constant.dismissProgressDialog();
                        // `body()` is null for non-2xx responses: the server's message is shown
                        // instead. The "success" and "message" keys must be present.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JsonObject jsonObject = response.body();
                        String status = jsonObject.get("success").getAsString();
                        String message = jsonObject.get("message").getAsString();
                        // A reply whose success is not "true" ends here and nothing is shown to
                        // the user.
                        if (status.equalsIgnoreCase("true")) {
                            JsonObject jsonObjectdata = jsonObject.get("data").getAsJsonObject();
                            String app_version = jsonObjectdata.get("version").getAsString();
                            String app_url = jsonObjectdata.get("app_url").getAsString();

                            // Only app_url is passed on; the data object must also hold a version
                            // key, or reading it throws.
                            sharecode(app_url);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the user sees the progress dialog close
                        // with no message.
                        Log.e("e", ""+e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        // On a normal reply this runs after onNext, so the dismiss call is made a
                        // second time.
                        Constant.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than dispose() keeps the container usable if this fragment's view is
        // created again.
        disposables.clear();
    }

}
