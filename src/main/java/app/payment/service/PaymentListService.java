/*
 * Fetches the payment transaction list from list_trx_payment_droid_json.json using query
 * parameters supplied by the caller. withParams adds the user name and stores the map in the base
 * class, and request reads it back, so withParams must run before execute.
 */
package app.payment.service;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class PaymentListService extends ResponseMessageDataService<String> implements ISubscriptionSevice {

    public PaymentListService(DataAuthentication dataAuth) {
        super(dataAuth);
    }

    public PaymentListService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public PaymentListService withListener(IResponseMessageDataListener<String> mRequestListener) {
        this.mRequestListener = mRequestListener;
        return this;
    }

    public PaymentListService withParams(Map<String, String> params) {
        // Writes into the caller's map, replacing any username already there. The map must accept
        // put, or this throws UnsupportedOperationException.
        params.put("username", super.getDataAuthentication().getUser_name());
        super.params(params);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        return getRetrofit().create(PaymentApi.class).paymentList(super.params());
    }

}
