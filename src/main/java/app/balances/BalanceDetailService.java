/*
 * Fetches the saldo detail list through BalanceApi.getDetailList. Callers chain withContext,
 * setRequestListener and withParams, then call execute, which hands off to the base class's
 * doExecute. request builds the Observable from the stored params, so withParams must run first.
 */
package app.balances;

import android.content.Context;

import com.alvalix.ppob.balances.customer.model.DataSaldoCustomerDroid;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class BalanceDetailService extends ResponseMessageDataService<List<DataSaldoCustomerDroid>> implements ISubscriptionSevice {

    public BalanceDetailService(DataAuthentication dataAuth) {
        super(dataAuth);
    }

    public BalanceDetailService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public BalanceDetailService setRequestListener(IResponseMessageDataListener<List<DataSaldoCustomerDroid>> listener) {
        mRequestListener = listener;
        return this;
    }

    /**
     * Puts the logged-in user's name under "username" into the caller's own map before storing it.
     * The map passed in is changed in place, an existing username entry is overwritten, and an
     * unmodifiable map would make put throw.
     */
    public BalanceDetailService withParams(Map<String, String> params) {
        params.put("username", getDataAuthentication().getUser_name());
        super.params(params);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataSaldoCustomerDroid>>> request() {
        return getRetrofit()
                .create(BalanceApi.class)
                .getDetailList(params());
    }
}
