/*
 * Fetches a single DataSaldoClientRekapDroid summary for the logged-in user rather than a list.
 * Configuration is chained through withContext, withListener and withParams, and execute hands off
 * to the inherited doExecute. request() builds the GET from the parameters that withParams stored,
 * with the user name added.
 */
package app.saldo.service;

import android.content.Context;

import com.alvalix.ppob.balances.client.model.DataSaldoClientRekapDroid;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class SaldoRekapService extends ResponseMessageDataService<DataSaldoClientRekapDroid> implements ISubscriptionSevice {

    public SaldoRekapService(DataAuthentication dataAuthentication) {
        super(dataAuthentication);
    }

    public SaldoRekapService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public SaldoRekapService withListener(IResponseMessageDataListener<DataSaldoClientRekapDroid> listener) {
        mRequestListener = listener;
        return this;
    }

    public SaldoRekapService withParams(Map<String, String> parameters) {
        // The caller's map gains a username entry in place, overwriting one already present; null
        // or unmodifiable maps throw.
        parameters.put("username", super.getDataAuthentication().getUser_name());
        super.params(parameters);

        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<DataSaldoClientRekapDroid>> request() {
        // A new SaldoApi proxy is created from getRetrofit() on each request.
        SaldoApi saldoApi = getRetrofit().create(SaldoApi.class);

        return saldoApi.getRekap(super.params());
    }

}
