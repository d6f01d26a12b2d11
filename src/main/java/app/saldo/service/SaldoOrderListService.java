/*
 * Fetches the user's list of DataSaldoClientOrderDroid records through a builder chain.
 * withContext and withListener configure the inherited service, and withParams stamps the user
 * name into the query map. execute delegates to the inherited doExecute, while request() supplies
 * the GET call built from the stored map.
 */
package app.saldo.service;

import android.content.Context;

import com.alvalix.ppob.balances.client.model.DataSaldoClientOrderDroid;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class SaldoOrderListService extends ResponseMessageDataService<List<DataSaldoClientOrderDroid>> implements ISubscriptionSevice {

    public SaldoOrderListService(DataAuthentication dataAuthentication) {
        super(dataAuthentication);
    }

    public SaldoOrderListService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public SaldoOrderListService withListener(IResponseMessageDataListener<List<DataSaldoClientOrderDroid>> listener) {
        // Replaces any listener set earlier; only one listener is held, in the inherited field.
        mRequestListener = listener;
        return this;
    }

    public SaldoOrderListService withParams(Map<String, String> parameters) {
        // The map passed in is modified in place, so callers see the added username key
        // afterwards; a null or unmodifiable map throws.
        parameters.put("username", super.getDataAuthentication().getUser_name());
        super.params(parameters);

        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataSaldoClientOrderDroid>>> request() {
        SaldoApi saldoApi = getRetrofit().create(SaldoApi.class);

        return saldoApi.getSaldoOrder(super.params());
    }

}
