/*
 * Requests the final balance for the authenticated user, taking the username query parameter from
 * the DataAuthentication given to the constructor; the listener receives the result as a String.
 * Unlike the neighbouring services it does not declare ISubscriptionSevice, so execute here is a
 * plain public method without @Override.
 */
package app.balances;

import android.content.Context;

import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class FinalBalanceService extends ResponseMessageDataService<String> {

    public FinalBalanceService(DataAuthentication dataAuth) {
        super(dataAuth);
    }

    public FinalBalanceService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public FinalBalanceService setRequestListener(IResponseMessageDataListener<String> listener) {
        mRequestListener = listener;
        return this;
    }

    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        return getRetrofit()
                .create(BalanceApi.class)
                .getFinalBalance(getDataAuthentication().getUser_name());
    }
}
