/*
 * Fetches the payment recap list from list_trx_payment_rekap_droid_json.json. withParams adds the
 * user name to the caller's map and stores the map in the base class. request then reads those
 * params back, so withParams has to run before execute.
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

public final class RekapListService extends ResponseMessageDataService<String> implements ISubscriptionSevice {

    public RekapListService(DataAuthentication dataAuth) {
        super(dataAuth);
    }

    public RekapListService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public RekapListService withListener(IResponseMessageDataListener<String> mRequestListener) {
        this.mRequestListener = mRequestListener;
        return this;
    }

    public RekapListService withParams(Map<String, String> params) {
        // Changes the caller's map, overwriting any existing username. An unmodifiable map would
        // make put throw.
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
        return getRetrofit().create(PaymentApi.class).paymentRekap(super.params());
    }

}
