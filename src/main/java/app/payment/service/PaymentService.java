/*
 * Submits a TRXPaymentRequest to do_payment_droid.json and reports the outcome to a listener.
 * Callers chain withContext, withListener, withRequest and optionally withProgress before execute,
 * which defers to the inherited doExecute. request pairs the stored request with the signed-in
 * user name.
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

public final class PaymentService extends ResponseMessageDataService<String> implements ISubscriptionSevice {

    public TRXPaymentRequest request;
    public boolean showProgress=true;

    public PaymentService(DataAuthentication dataAuth) {
        super(dataAuth, true);
    }

    public PaymentService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public PaymentService withListener(IResponseMessageDataListener<String> mRequestListener) {
        this.mRequestListener = mRequestListener;
        return this;
    }

    /**
     * Read by request when the call is built, so it must be set before execute.
     */
    public PaymentService withRequest(TRXPaymentRequest request) {
        this.request = request;
        return this;
    }

    public PaymentService withProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        // Retry on connection failure is turned off for this call before it is built.
        super.retryOnConnectionFailure(false);
        return getRetrofit().create(PaymentApi.class).payment(request, super.getDataAuthentication().getUser_name());
    }

    @Override
    public void showProgress()
    {
        // Skips the dialog when there is no context or after withProgress(false). The spinner
        // shown otherwise cannot be cancelled by the user.
        if(null == mContext) return;
        if(!showProgress) return;

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setTitle("Mohon ditunggu... Max:45dtk");
        mProgressDialog.setMessage("Sedang proses...");
        mProgressDialog.show();
    }
}
