/*
 * Lets a user top up a wallet through either a UPI app intent or a Razorpay checkout, both started
 * from the same amount form. onCreateView reads the session, hides each pay button whose settings
 * switch is "off", and fires three parallel requests: wallet credentials prefill the payee fields
 * and type, transaction details supply the transactionId and referenceId used by UPI, and range
 * offers fill the list. The UPI path hands those values to IndiUpi, whose status callbacks post a
 * multipart verification form and, once the server replies with a body, swap back to
 * WalletFragment. The Razorpay path first asks the payment server for an order id, then opens
 * Checkout with it. Every subscription goes into one CompositeDisposable that is cleared when the
 * view is destroyed.
 */
package com.lorvono.user.Fragment;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.RangeOfferAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.RangeOfferModel;
import com.lorvono.user.model.WalletModel.CredentialModel;
import com.lorvono.user.model.WalletModel.TransactionDetails;
import com.lorvono.user.model.WalletModel.TransactionModel;
import com.lorvono.user.model.WalletModel.WalletCredentials;
import com.lorvono.user.model.create_order_id.CreateOrderResponse;
import com.lorvono.user.model.offer.FixedOfferModel;
import com.lorvono.user.payment.entity.TransactionResponse;
import com.lorvono.user.payment.listener.PaymentStatusListener;
import com.lorvono.user.payment.payment.IndiUpi;
import com.lorvono.user.payment.util.Validator;
import com.mgnet.playerapp.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements both the UPI library's status listener and Razorpay's result listener, so both flows
 * report into this one instance and share the status image view.
 */
public class WalletRechargeFragement extends Fragment implements PaymentStatusListener, PaymentResultListener {


    private static final String TAG = "WalletRechargeFragement";
    /**
     * Prefilled amount text; it stays empty unless the fragment is built from a fixed offer, so
     * edAmount starts blank for the no-argument constructor.
     */
    String get_new_offer = "";

    private Button payButton, button_razor_pay;
    private ImageView imageView;
    private EditText edUpa, edName, edAmount, edDescription;
    private TextView statusView;
    View parentView;
    IndiUpi indiUpi;
    private RecyclerView recyclerView;
    UserSessionManager session;
    /**
     * type comes from getCredentialWalletApi, while transactionId and referenceId come from
     * generateTransactionDetails; all three stay null until those asynchronous calls succeed.
     */
    String token, type, referenceId, transactionId;
    /**
     * Filled from the session in onCreateView; number and email are later sent as Razorpay contact
     * and email options.
     */
    String name, username, domain, userId, paymentGateway, number, email;
    /**
     * Holds every subscription made here so onDestroyView can cancel in-flight requests before
     * their callbacks touch a destroyed view.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The offer amount is stored as text here and only copied into edAmount in onCreateView,
     * because the views do not exist yet at construction time.
     */
    public WalletRechargeFragement(FixedOfferModel fixedOfferModel) {
        this.get_new_offer = String.valueOf(fixedOfferModel.getAmount());
    }

    /**
     * No-argument form that Android uses when it recreates the fragment; the amount field then
     * starts empty.
     */
    public WalletRechargeFragement() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_payment, container, false);
        MainActivity.currentFragment = "";

        // parentView must be assigned before hideConfiData runs, because that method looks up the
        // labels through it.
        parentView = view;
        hideConfiData();

        imageView = view.findViewById(R.id.imageView);
        statusView = view.findViewById(R.id.textView_status);
        payButton = view.findViewById(R.id.button_pay);
        button_razor_pay = view.findViewById(R.id.button_razor_pay);
        recyclerView = view.findViewById(R.id.recyclerview);
        edUpa = view.findViewById(R.id.edUpa);
        edName = view.findViewById(R.id.edName);
        edAmount = view.findViewById(R.id.edAmount);
        edDescription = view.findViewById(R.id.edDescription);
        edAmount.setFilters(new InputFilter[]{new Validator.DecimalDigitsInputFilter(5, 2)});
        edAmount.setText(get_new_offer);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks short-circuit left to right, so only the first failing field gets
                // flagged; parseDouble runs only after isValidAmount has already accepted the same
                // text.
                if (Validator.isValidUpa(edUpa) && isValidAmount(edAmount) && Validator.isValidName(edName) && Validator.isValidDescription(edDescription))
                    initPayment(edUpa.getText().toString(), edName.getText().toString(),Double.parseDouble(edAmount.getText().toString()), edDescription.getText().toString());
            }
        });

        button_razor_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Razorpay button runs the same four checks, including the UPI address,
                // although startPayment only uses the name, amount and description.
                if (Validator.isValidUpa(edUpa) && isValidAmount(edAmount) && Validator.isValidName(edName) && Validator.isValidDescription(edDescription))
                  startPayment(edName.getText().toString(),Double.parseDouble(edAmount.getText().toString()), edDescription.getText().toString());
            }
        });


        // Session values are read once here; the token authorises every API call below through a
        // Bearer header.
        session = new UserSessionManager(getActivity());
        token = session.getUserDetails().get("token");
        name = session.getUserDetails().get("name");
        username = session.getUserDetails().get("username");
        userId = session.getUserDetails().get("login_id");
        email = session.getUserDetails().get("email");
        number = session.getUserDetails().get("mobile");
        Log.d(TAG, "onCreateView: "+username+"\n"+userId);
        // A missing settings key yields an empty string, which is not "off", so that button stays
        // visible.
        String razor_pay = findkeyReturnValue("app_razorpay");
        String upi = findkeyReturnValue("app_upi");
        Log.d(TAG, "razor::- " + razor_pay + "\n" + upi);
        if (razor_pay.equalsIgnoreCase("off")) {
            button_razor_pay.setVisibility(View.GONE);
        }
        if (upi.equalsIgnoreCase("off")) {
            payButton.setVisibility(View.GONE);
        }

        // These requests run concurrently and their results arrive on the main thread in any
        // order, so a quick UPI tap can come before the transaction ids arrive; initPayment checks
        // for that.
        getCredentialWalletApi();
        generateTransactionDetails();
        getRangeOffer();

        view.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    /**
     * Linear scan that returns the value of the first setting whose key matches exactly
     * (case-sensitive), or an empty string when none matches.
     */
    String findkeyReturnValue(String keyvalue) {
        String value = "";
        for (int i = 0; i < Constant.settingModelList.size(); i++) {
            if (Constant.settingModelList.get(i).getSetting_key().equals(keyvalue)) {
                value = Constant.settingModelList.get(i).getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Builds its own Retrofit instance on PAYMENT_BASE_URL, reusing the shared OkHttp client, to
     * create an order, and opens Razorpay Checkout with the returned id. The request sends
     * Constant.DOMAIN and the fixed gateway name "RazorPay" in place of the domain and
     * paymentGateway arguments.
     */
    public void getCreateOrderId(String userId, String username, String domain, double amount, String paymentGateway, String name, String description) {
        // The progress dialog is closed again in onNext or onError.
        Constant.showProgressDialog(requireContext());
        OkHttpClient okHttpClient = APIClient.okHttpClient;
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(Constant.PAYMENT_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.createOrder(userId, username, Constant.DOMAIN, amount, "RazorPay")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CreateOrderResponse createOrderResponse) {
                        Constant.dismissProgressDialog();
                        Log.d(TAG, "create_order::- " + createOrderResponse.getMessage());
                        Log.e("Check_orderId::- ", "" + createOrderResponse.getOrderId());

                        String order_msg= createOrderResponse.getMessage();
                        // The server signals a failed order through this exact message, compared
                        // case-insensitively; any other message is treated as an order that was
                        // created.
                        if(order_msg.equalsIgnoreCase("No Order Created!")){
                            Toast.makeText(requireContext(), order_msg, Toast.LENGTH_SHORT).show();
                        }else {

                            final Checkout co = new Checkout();
                                        co.setKeyID(getContext().getString(R.string.RAZOR_PAY_LIVE_KEY));
                            try {
                                JSONObject options = new JSONObject();
                                options.put("name",name);
                                options.put("description",description);
                                options.put("contact",number);
                                options.put("email", email);
                                options.put("theme.color", "#3399cc");
                                options.put("currency", "INR");
                                // Amount is sent in the smallest currency unit: 249.5 becomes
                                // Math.round(24950.0) = 24950, and rounding absorbs floating-point
                                // error, as with 19.99 * 100 = 1998.9999999999998, which rounds to
                                // 1999.
                                options.put("amount",Math.round(amount * 100));
                                options.put("order_id",createOrderResponse.getOrderId());

                                // A nested retry object enables retries and caps them at a count
                                // of 2.
                                JSONObject retryObj = new JSONObject();
                                retryObj.put("enabled", true);
                                retryObj.put("max_count", 2);
                                options.put("retry", retryObj);

                                co.open(requireActivity(), options);

                            } catch (Exception e) {
                                Log.d(TAG, "startPayment: "+e.getMessage());
                                Toast.makeText(requireActivity(), "Error in Payment : " + e.getMessage(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }

                        }
                    }

                    // Only the dialog is dismissed; the user gets no message when the order
                    // request fails.
                    @Override
                    public void onError(Throwable e) {
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                    }
                });
    }

    //    create order razor pay
    private void startPayment(String name,double amount,String description) {
        getCreateOrderId(userId, username, domain, amount, paymentGateway, name,  description);


    }
    /**
     * The minimum is taken from the first entry of the settings list by position, not by key. With
     * minimum "100", an input of "50" sets the error and returns false, while "100" passes because
     * the test is strictly less-than; empty text fails before any parsing.
     */
    public boolean isValidAmount(EditText editText) {
        String minAmount = Constant.settingModelList.get(0).getValue();
        if (TextUtils.isEmpty(editText.getText()) || Double.parseDouble(editText.getText().toString()) < Double.parseDouble(minAmount)) {
            editText.setError("Request point should be greater than " + minAmount);
            return false;
        }
        return true;
    }

    /**
     * Needs the ids from generateTransactionDetails; if either is still null because that request
     * is pending or failed, it shows a toast and returns without starting a payment.
     */
    private void initPayment(String upa, String name, Double amount, String Description) {
        if (transactionId == null || referenceId == null) {
            Toast.makeText(getActivity(), "Transaction details could not be loaded, please open this screen again", Toast.LENGTH_LONG).show();
            return;
        }
        // These random values are only logged; the payment itself uses the server-issued ids.
        Log.e("SampleActivity", "trnxID" + Validator.generateRandom() + "RefrID" + Validator.generateRandom());
        List<String> packageNames = new ArrayList<>();
        packageNames.add("com.google.android.apps.walletnfcrel");
        packageNames.add("com.phonepe.app");
        packageNames.add("net.one97.paytm");
        // Payee VPA, name and description come from the form that getCredentialWalletApi
        // prefilled; the amount goes through Double.toString, so 100 becomes "100.0".
        indiUpi = new IndiUpi.Builder()
                    .with(requireActivity())
                    .setPayeeVpa(upa)
                    .setPayeeName(name)
                    .setTransactionId(transactionId)
                    .setTransactionRefId(referenceId)
                    .setDescription(Description)
                    .setAmount(amount.toString())
                    .build();
        // The listener is attached before pay so that every status callback reaches this fragment.
        indiUpi.setPaymentStatusListener(this);
        indiUpi.pay("PaymentPayload Using");

    }
    private boolean isPackageInstalled(String packageName) {
        try {
            getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    @Override
    public void onTransactionCompleted(TransactionResponse transactionResponse) {
        Log.d("TransactionResponse", transactionResponse.toString());
        // Shows the library's HTML rendering of the whole response in the status text view.
        statusView.setText(Html.fromHtml(transactionResponse.toHTMLString()));

    }
    /**
     * Posts a verification form with status "success", but only when the response carries a
     * transaction id; without one, nothing is recorded on the server.
     */
    @Override
    public void onTransactionSuccess(TransactionResponse transactionResponse) {
        Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
        Log.e("SampleActivity", "transactionResponse" + transactionResponse);
        imageView.setImageResource(R.drawable.ic_success);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (transactionResponse.getTransactionId() != null) {
            // transaction_id is the server-issued id, the UPI app's own id goes in
            // service_transaction_id, and reference_id is taken from the response rather than from
            // the stored referenceId.
            builder.addFormDataPart("transaction_id", transactionId);
            builder.addFormDataPart("reference_id", transactionResponse.getTransactionRefId());
            // Amount and VPA are read from the form at callback time, so they reflect whatever the
            // fields hold then.
            builder.addFormDataPart("amount", edAmount.getText().toString());
            builder.addFormDataPart("type", type);
            builder.addFormDataPart("vpa", edUpa.getText().toString());
            builder.addFormDataPart("service_transaction_id", transactionResponse.getTransactionId());
            builder.addFormDataPart("status", "success");
            verifytransactionApi(builder.build());
        }
    }
    /**
     * The pending case posts the stored ids with status "pending" and no service_transaction_id,
     * since this callback receives no response object.
     */
    @Override
    public void onTransactionSubmitted() {
        Toast.makeText(getActivity(), "Pending | Submitted", Toast.LENGTH_SHORT).show();
        imageView.setImageResource(R.drawable.ic_success);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("transaction_id", transactionId);
        builder.addFormDataPart("reference_id", referenceId);
        builder.addFormDataPart("amount", edAmount.getText().toString());
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("vpa", edUpa.getText().toString());
        builder.addFormDataPart("status", "pending");
        verifytransactionApi(builder.build());
    }
    @Override
    public void onTransactionFailed() {
        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
        imageView.setImageResource(R.drawable.ic_failed);
    }
    @Override
    public void onTransactionCancelled() {
        Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
        imageView.setImageResource(R.drawable.ic_failed);
    }


    /**
     * Hides three labels in the shared payment layout; this needs parentView to be assigned first.
     */
    void hideConfiData(){
        parentView.findViewById(R.id.txtupa).setVisibility(View.GONE);
        parentView.findViewById(R.id.txtpayname).setVisibility(View.GONE);
        parentView.findViewById(R.id.txtdescription).setVisibility(View.GONE);
    }


    /**
     * Prefills the payee VPA, merchant name and a fixed description, and stores type for later
     * verification forms. A 200 reply whose success is not "true" is ignored silently, any other
     * HTTP code shows its status message, and network errors are only logged.
     */
    void getCredentialWalletApi() {
        APIClient.getClient(getActivity()).create(ApiService.class).getCredentialWallet("Bearer " +
                        token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<WalletCredentials>>() {
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void onNext(Response<WalletCredentials> res) {
                        Log.e("res_code", "" + res.code());
                        if (res.code() == 200) {
                            // success arrives as a string and is compared case-insensitively with
                            // "true".
                            String status = res.body().getSuccess();
                            String message = res.body().getMessage();
                            if (status.equalsIgnoreCase("true")) {
                                Gson gson = new Gson();
                                CredentialModel value = res.body().getData();
                                edUpa.setText(value.getVpa());
                                edName.setText(value.getMerchant_name());
                                type = value.getType();
                                edDescription.setText("Wallet Recharge");
                            }
                        } else {
                            String message = res.message();
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                    }

                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores the server-issued transactionId and referenceId that initPayment and the UPI
     * callbacks depend on; unlike the credentials call, a network error here also shows a toast.
     */
    void generateTransactionDetails() {
        APIClient.getClient(getActivity()).create(ApiService.class).generateTransactionDetails("Bearer " +
                        token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<TransactionDetails>>() {
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void onNext(Response<TransactionDetails> res) {
                        Log.e("res_code", "" + res.code());
                        if (res.code() == 200) {
                            String status = res.body().getSuccess();
                            String message = res.body().getMessage();
                            if (status.equalsIgnoreCase("true")) {
                                Gson gson = new Gson();
                                TransactionModel value = res.body().getData();
                                transactionId = value.getTransaction_id();
                                referenceId = value.getReference_id();
                            }
                        } else {
                            String message = res.message();
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    public void onComplete() {
                    }
                });
    }

    /**
     * Replaces the container content with a new WalletFragment without adding a back-stack entry,
     * so pressing back does not return to this screen.
     */
    void goToPrevious() {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_layout, new WalletFragment(),  "WalletFragment")
                .commit();
    }

    /**
     * Reports a UPI outcome to the server. Any non-null body shows its message and leads back to
     * the wallet, whatever that message says; a null body, which Retrofit returns for non-2xx
     * replies, shows Constant.errorMessage and stays on this screen.
     */
    void verifytransactionApi(RequestBody body) {
        Constant.showProgressDialog(getActivity());
        APIClient.getClient(getActivity()).create(ApiService.class).verifytransactionApi("Bearer " +
                        token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void onNext(Response<JsonObject> res) {
                        Log.e("res_code", "" + res.code());
                        // The dialog is dismissed in onNext, onError and onComplete, so it closes
                        // however the request ends.
                        Constant.dismissProgressDialog();
                        if (res.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(res), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String message = res.body().get("message").getAsString();
                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        goToPrevious();
                    }

                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    /**
     * Loads range offers into the RecyclerView. The response's message decides the path: one exact
     * text shows a blocking dialog in place of the offers, any other message parses the data
     * array, and a body with no message member shows nothing.
     */
    void getRangeOffer() {
        /// for range offer
        Constant.showProgressDialog(getActivity());
        APIClient.getClient(getActivity()).create(ApiService.class).rangeOfferApi("Bearer " +
                        token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void onNext(Response<JsonObject> res) {
                        Log.e("res_code", "" + res.code());
                        Constant.dismissProgressDialog();
                        if (res.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(res), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JsonObject jsonObject = res.body();
                        if (jsonObject.get("message") != null) {
                            final String msg = jsonObject.get("message").getAsString();
                            if (Objects.equals(msg, "Suspend Test (this is the test message)")) {
                                showMessageDialog(msg);
                            } else {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                                String dataString = jsonArray.toString();
                                // The TypeToken keeps the generic element type, so Gson builds
                                // RangeOfferModel items instead of generic maps.
                                ArrayList<RangeOfferModel> rangeOfferModels = new Gson().fromJson(dataString, new TypeToken<List<RangeOfferModel>>() {
                                }.getType());

                                RangeOfferAdapter rangeOfferAdapter = new RangeOfferAdapter(getContext(), rangeOfferModels);
                                recyclerView.setAdapter(rangeOfferAdapter);
                                Log.e("WalletRechargeFragement", "rangeoffer" + rangeOfferModels);
                            }
                        }
                    }

                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so back presses and outside taps do not close it; with the
     * second button hidden, the ok button is the only way out.
     */
    public void showMessageDialog(String msg) {


        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message_dialog);
        TextView okbutton = dialog.findViewById(R.id.ok_btn);
        TextView messageD = dialog.findViewById(R.id.text_dialog);
        messageD.setText(msg);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });
        TextView button2 = dialog.findViewById(R.id.btn2);
        button2.setVisibility(View.GONE);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every tracked subscription but leaves the container usable, so a
        // recreated view can add new ones; dispose would make later additions get disposed at
        // once.
        disposables.clear();
    }

    /**
     * Razorpay's payment id is only logged; this path sends no verification request.
     */
    @Override
    public void onPaymentSuccess(String s) {
        Log.d(TAG, "onPaymentSuccess: "+s);
    }

    /**
     * The error code is ignored; only the message is logged and the failure image is shown.
     */
    @Override
    public void onPaymentError(int i, String s) {
        Log.d(TAG, "onPaymentError: "+s);
        imageView.setImageResource(R.drawable.ic_failed);
    }
}
