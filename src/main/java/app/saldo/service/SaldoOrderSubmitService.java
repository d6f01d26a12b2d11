/*
 * Submits a saldo order by POSTing the caller's parameters plus the user name. It follows the same
 * builder chain as the other balance services but passes true as the second constructor argument.
 * It also turns off connection retry before obtaining the API, and overrides showProgress with its
 * own non-cancelable spinner dialog.
 */
package app.saldo.service;

import android.app.ProgressDialog;
import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class SaldoOrderSubmitService extends ResponseMessageDataService<String> implements ISubscriptionSevice {

    public SaldoOrderSubmitService(DataAuthentication dataAuthentication) {
        super(dataAuthentication, true);
    }

    public SaldoOrderSubmitService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public SaldoOrderSubmitService withListener(IResponseMessageDataListener<String> listener) {
        mRequestListener = listener;
        return this;
    }

    public SaldoOrderSubmitService withParams(Map<String, String> parameters) {
        // Adds username to the caller's map in place, overwriting any existing entry, before
        // storing it as the order parameters.
        parameters.put("username", super.getDataAuthentication().getUser_name());
        super.params(parameters);

        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        // Connection retry is switched off on every request, ahead of the getRetrofit() call that
        // yields the API.
        super.retryOnConnectionFailure(false);
        SaldoApi saldoApi = getRetrofit().create(SaldoApi.class);

        return saldoApi.postSaldoOrder(super.params());
    }

    @Override
    public void showProgress() {
        // Without a context no dialog can be built, so no progress is shown and mProgressDialog is
        // left unchanged.
        if (mContext == null)
            return;

        mProgressDialog = new ProgressDialog(mContext);

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Non-cancelable, so neither the back key nor a touch outside dismisses the spinner.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);

        mProgressDialog.setTitle("Mohon ditunggu... Max:45dtk");
        mProgressDialog.setMessage("Sedang proses...");
        mProgressDialog.show();
    }

}
