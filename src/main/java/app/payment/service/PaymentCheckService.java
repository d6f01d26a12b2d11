/*
 * Sends a TRXPaymentRequest to do_check_payment_droid.json and passes the result to a listener.
 * Configure it with withContext, withListener and withRequest, then call execute, which defers to
 * the inherited doExecute. request builds the call from the stored request and the user name.
 */
package app.payment.service;

import android.app.ProgressDialog;
import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.model.TRXPaymentRequest;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class PaymentCheckService extends ResponseMessageDataService<String> implements ISubscriptionSevice {

    public TRXPaymentRequest request;

    public PaymentCheckService(DataAuthentication dataAuth) {
        super(dataAuth, true);
    }

    public PaymentCheckService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public PaymentCheckService withListener(IResponseMessageDataListener<String> mRequestListener) {
        this.mRequestListener = mRequestListener;
        return this;
    }

    /**
     * Must be set before execute, since request reads it when building the call.
     */
    public PaymentCheckService withRequest(TRXPaymentRequest transaction) {
        this.request = transaction;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        // Disables retry on connection failure for this call.
        super.retryOnConnectionFailure(false);
        return getRetrofit().create(PaymentApi.class).checkPayment(request, super.getDataAuthentication().getUser_name());
    }

    @Override
    public void showProgress()
    {
        // The inquiry, price and payment services each have a withProgress switch; this one does
        // not. So whenever a context is set, the spinner is shown and cannot be cancelled by the
        // user.
        if(null == mContext) return;

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setTitle("Mohon ditunggu... Max:45dtk");
        mProgressDialog.setMessage("Sedang proses...");
        mProgressDialog.show();
    }
}
