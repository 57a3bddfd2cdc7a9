/*
 * Runs a UPI wallet recharge. On opening it makes two calls, one that fills the payee address,
 * merchant name and payment type, and one that supplies a transaction id and a reference id;
 * tapping pay validates the form and starts an IndiUpi payment with those ids. The activity is
 * itself the PaymentStatusListener, so IndiUpi reports back through the onTransaction callbacks:
 * success and submitted outcomes are posted as multipart forms through verifytransactionApi, while
 * failed and cancelled ones only change the screen. The two opening calls may finish in either
 * order, and initPayment refuses to start until both have set transactionId, referenceId and type.
 */
package com.lorvono.user.Activity;

import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.WalletModel.CredentialModel;
import com.lorvono.user.model.WalletModel.TransactionDetails;
import com.lorvono.user.model.WalletModel.TransactionModel;
import com.lorvono.user.model.WalletModel.WalletCredentials;
import com.lorvono.user.payment.entity.TransactionResponse;
import com.lorvono.user.payment.listener.PaymentStatusListener;
import com.lorvono.user.payment.payment.IndiUpi;
import com.lorvono.user.payment.util.Validator;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class SampleActivity extends AppCompatActivity implements PaymentStatusListener {

    private EditText edUpa, edName, edAmount, edDescription;
    private ImageView imageView;
    private Button payButton;
    private TextView statusView;
    UserSessionManager session;
    /**
     * token and name come from the session in onCreate; transactionId and referenceId are set by
     * generateTransactionDetails and type by getCredentialWalletApi, and each stays null until its
     * response arrives with success "true".
     */
    String token,name,transactionId,referenceId,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Hides three views of the layout right after it is set; the edit fields for address, name
        // and description stay in place and are filled from the server.
        hideConfiData();

        imageView = findViewById(R.id.imageView);
        statusView = findViewById(R.id.textView_status);
        payButton = findViewById(R.id.button_pay);
        edUpa = findViewById(R.id.edUpa);
        edName = findViewById(R.id.edName);
        edAmount = findViewById(R.id.edAmount);
        edDescription = findViewById(R.id.edDescription);

        // Typed amounts pass through Validator's decimal digits filter, built with the arguments 5
        // and 2.
        edAmount.setFilters(new InputFilter[]{new Validator.DecimalDigitsInputFilter(5, 2)});

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain checks address, amount, name and description in that order and
                // stops at the first failure, so only that field's check runs its error handling.
                if (Validator.isValidUpa(edUpa) && isValidAmount(edAmount) && Validator.isValidName(edName) && Validator.isValidDescription(edDescription))
                    initPayment(edUpa.getText().toString(), edName.getText().toString(), edAmount.getText().toString(), edDescription.getText().toString());
            }
        });

        // The token must be read before the two calls below, since both send it as "Bearer " +
        // token.
        session = new UserSessionManager(this);
        token = session.getUserDetails().get("token");
        name = session.getUserDetails().get("name");
        getCredentialWalletApi();
        generateTransactionDetails();

       findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });
    }

    /**
     * Compares the typed amount, parsed as a double, with the value of the first settings entry.
     * For example, with a minimum of "10", an entry of 5.5 fails with "Request point should be
     * greater than 10", while exactly 10 passes because only a smaller amount is rejected. An
     * empty field fails before any parsing.
     */
    public boolean isValidAmount(EditText editText) {
        String min_amount = Constant.settingModelList.get(0).getValue();
        if (TextUtils.isEmpty(editText.getText()) || (Double.parseDouble(editText.getText().toString())<Double.parseDouble(min_amount))){
            editText.setError("Request point should be greater than "+min_amount);
            return false;
        }
        return true;
    }

    private void initPayment(String upa, String name, String amount, String Description) {
        if (transactionId == null || referenceId == null || type == null) {
            // The ids and the type come from the calls made on opening; without them no payment can be reported.
            Toast.makeText(this, "Payment details not loaded, please open this screen again", Toast.LENGTH_LONG).show();
            return;
        }

        Log.e("SampleActivity", "trnxID" + Validator.generateRandom() + "RefrID" + Validator.generateRandom());

        // Payee address and name come from the form as typed, while both ids come from the server
        // values stored in the fields.
        IndiUpi indiUpi = new IndiUpi.Builder()
                .with(this)
                .setPayeeVpa(upa)
                .setPayeeName(name)
                .setTransactionId(transactionId)
                .setTransactionRefId(referenceId)
                .setDescription(Description)
                .setAmount(amount)
                .build();

        // The listener is set before pay, so every outcome reaches the callbacks of this activity.
        indiUpi.setPaymentStatusListener(this);
        indiUpi.pay("PaymentPayload Using");
    }

    @Override
    public void onTransactionCompleted(TransactionResponse transactionResponse) {
        // Transaction Completed
        Log.d("TransactionResponse", transactionResponse.toString());
        // Shows the full response in the status view as text built from its HTML form.
        statusView.setText(Html.fromHtml(transactionResponse.toHTMLString()));
    }

    @Override
    public void onTransactionSuccess(TransactionResponse transactionResponse) {
        // Transaction Success
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        Log.e("SampleActivity", "transactionResponse" + transactionResponse);
        imageView.setImageResource(R.drawable.ic_success);
        MultipartBody.Builder buildert = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Nothing is posted when the response carries no transaction id. Both ids here come from
        // the response, while amount and address are read from the form at the moment the callback
        // runs.
        if (transactionResponse.getTransactionId() != null) {
            buildert.addFormDataPart("transaction_id",transactionResponse.getTransactionId());
            buildert.addFormDataPart("reference_id",transactionResponse.getTransactionRefId());
            buildert.addFormDataPart("amount",edAmount.getText().toString());
            buildert.addFormDataPart("type",type);
            buildert.addFormDataPart("vpa",edUpa.getText().toString());
            buildert.addFormDataPart("status","success");
            verifytransactionApi(buildert.build());
        }
    }

    @Override
    public void onTransactionSubmitted() {
        // Transaction Submitted
        Toast.makeText(this, "Pending | Submitted", Toast.LENGTH_SHORT).show();
        imageView.setImageResource(R.drawable.ic_success);
        MultipartBody.Builder buildertt = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // This callback gets no response object, so the form reports the server-issued ids held in
        // the fields, with status pending.
        buildertt.addFormDataPart("transaction_id",transactionId);
        buildertt.addFormDataPart("reference_id",referenceId);
        buildertt.addFormDataPart("amount",edAmount.getText().toString());
        buildertt.addFormDataPart("type",type);
        buildertt.addFormDataPart("vpa",edUpa.getText().toString());
        buildertt.addFormDataPart("status","pending");
        verifytransactionApi(buildertt.build());
    }

    @Override
    public void onTransactionFailed() {
        // Transaction Failed
        Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
        // A failed or cancelled payment only shows the failed image; nothing is sent to the
        // server.
        imageView.setImageResource(R.drawable.ic_failed);
    }

    @Override
    public void onTransactionCancelled() {
        // Transaction Cancelled by User
        Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
        imageView.setImageResource(R.drawable.ic_failed);
    }

    void hideConfiData(){
        findViewById(R.id.txtupa).setVisibility(View.GONE);
        findViewById(R.id.txtpayname).setVisibility(View.GONE);
        findViewById(R.id.txtdescription).setVisibility(View.GONE);
    }

    /**
     * Fills the payee address and merchant name fields and sets type on a "true" success; on any
     * other outcome the fields stay as they are and type stays null, so initPayment keeps refusing
     * to pay.
     */
    void getCredentialWalletApi() {
        APIClient.getClient(this)
                .create(ApiService.class).getCredentialWallet("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<WalletCredentials>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<WalletCredentials> response) {
                        Log.e("res_code", "" + response.code());
                        if (response.body() == null) {
                            Toast.makeText(SampleActivity.this, Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String success = response.body().getSuccess();
                        String message = response.body().getMessage();
                        if (success.equalsIgnoreCase("true")) {
                            Gson gson = new Gson();
                            CredentialModel credentialModel = response.body().getData();
                            edUpa.setText(credentialModel.getVpa());
                            edName.setText(credentialModel.getMerchant_name());
                            type = credentialModel.getType();
                            // The description is always set to the same fixed text.
                            edDescription.setText("Wallet Recharge");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores the transaction and reference ids the server issues for this payment; the user never
     * types them.
     */
    void generateTransactionDetails() {
        APIClient.getClient(this)
                .create(ApiService.class).generateTransactionDetails("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<TransactionDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Response<TransactionDetails> response) {
                        Log.e("res_code", "" + response.code());
                        if (response.body() == null) {
                            Toast.makeText(SampleActivity.this, Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String success = response.body().getSuccess();
                        String message = response.body().getMessage();
                        if (success.equalsIgnoreCase("true")) {
                            Gson gson = new Gson();
                            TransactionModel transactionModel = response.body().getData();
                            transactionId=transactionModel.getTransaction_id();
                            referenceId=transactionModel.getReference_id();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the progress dialog itself, then posts the form with the bearer token; onNext, onError
     * and onComplete each dismiss that dialog.
     */
    void verifytransactionApi(RequestBody requestBody) {
        Constant.showProgressDialog(SampleActivity.this);
        APIClient.getClient(this)
                .create(ApiService.class).verifytransactionApi("Bearer " + token,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Response<JsonObject> verifyResponse) {
                        Log.e("res_code", "" + verifyResponse.code());
                        Constant.dismissProgressDialog();
                        if (verifyResponse.body() == null) {
                            Toast.makeText(SampleActivity.this, Constant.errorMessage(verifyResponse), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The message key is optional; when it is missing, the toast shows empty
                        // text.
                        String message = verifyResponse.body().has("message") ? verifyResponse.body().get("message").getAsString() : "";
                        Toast.makeText(SampleActivity.this, ""+message, Toast.LENGTH_LONG).show();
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
}
