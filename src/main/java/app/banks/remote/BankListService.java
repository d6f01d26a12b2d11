/*
 * Loads the bank list for the logged-in user through BankApi.getBanks. After withContext and
 * setRequestListener, execute defers to the base class's doExecute, which gets its Observable from
 * request. The user name is read from the DataAuthentication at that moment, not at construction,
 * and the listener receives a List of DataBank.
 */
package app.banks.remote;

import android.content.Context;

import com.alvalix.ppob.banks.model.DataBank;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public final class BankListService extends ResponseMessageDataService<List<DataBank>> implements ISubscriptionSevice {

    public BankListService(DataAuthentication dataAuth) {
        super(dataAuth);
    }

    public BankListService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public BankListService setRequestListener(IResponseMessageDataListener<List<DataBank>> listener) {
        mRequestListener = listener;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataBank>>> request() {
        return getRetrofit()
                .create(BankApi.class)
                .getBanks(getDataAuthentication().getUser_name());
    }
}
