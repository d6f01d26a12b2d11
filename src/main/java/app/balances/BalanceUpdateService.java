/*
 * Submits one saldo detail record through a POST to BalanceApi.submitBalanceDetail, with the
 * record as the request body and the authenticated user's name as the username query parameter.
 * Call withDetail before execute, since request reads the detail field when the Observable is
 * built.
 */
package app.balances;

import android.content.Context;

import com.alvalix.ppob.balances.customer.model.DataSaldoCustomerDetailDroid;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class BalanceUpdateService extends ResponseMessageService implements ISubscriptionSevice {

    /**
     * Public, so it can also be assigned directly. Only request reads it, and Retrofit rejects a
     * null value passed as a body argument.
     */
    public DataSaldoCustomerDetailDroid detail;

    public BalanceUpdateService(DataAuthentication dataAuth) {
        super(dataAuth, true);
    }

    public BalanceUpdateService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public BalanceUpdateService withDetail(DataSaldoCustomerDetailDroid detail) {
        this.detail = detail;
        return this;
    }

    public BalanceUpdateService setRequestListener(IResponseMessageListener listener) {
        mRequestListener = listener;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessage> request() {
        return getRetrofit()
                .create(BalanceApi.class)
                .submitBalanceDetail(detail, getDataAuthentication().getUser_name());
    }
}
