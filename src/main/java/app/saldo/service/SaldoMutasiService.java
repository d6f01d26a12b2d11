/*
 * Loads a user's list of DataSaldoClientMutasiDroid records from an endpoint URL chosen by the
 * caller. The builder calls set the context, listener, URL and parameters, and execute hands off
 * to the inherited doExecute. request() pairs the URL from withUrl with the stored parameters, the
 * user name included.
 */
package app.saldo.service;

import android.content.Context;

import com.alvalix.ppob.balances.client.model.DataSaldoClientMutasiDroid;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class SaldoMutasiService extends ResponseMessageDataService<List<DataSaldoClientMutasiDroid>> implements ISubscriptionSevice {

    public String url;

    public SaldoMutasiService(DataAuthentication dataAuthentication) {
        super(dataAuthentication);
    }

    public SaldoMutasiService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public SaldoMutasiService withListener(IResponseMessageDataListener<List<DataSaldoClientMutasiDroid>> listener) {
        mRequestListener = listener;
        return this;
    }

    public SaldoMutasiService withUrl(String url) {
        this.url = url;
        return this;
    }

    public SaldoMutasiService withParams(Map<String, String> parameters) {
        // The user name is added to the caller's map itself, replacing any username key it already
        // had, and that same map is then stored as the request parameters.
        parameters.put("username", super.getDataAuthentication().getUser_name());
        super.params(parameters);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataSaldoClientMutasiDroid>>> request() {
        SaldoApi saldoApi = getRetrofit().create(SaldoApi.class);

        return saldoApi.getMutasi(this.url, super.params());
    }
}
