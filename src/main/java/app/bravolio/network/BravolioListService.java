/*
 * Loads the bravolio list for the logged-in user. It is built with authentication data, given a
 * context and a typed list listener, and executed through the base's doExecute. request reads the
 * user name from that authentication data when it runs.
 */
package app.bravolio.network;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.bravolio.model.DataBravolio;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public final class BravolioListService extends ResponseMessageDataService<List<DataBravolio>> implements ISubscriptionSevice {

    public BravolioListService(DataAuthentication dataAuthentication) {
        super(dataAuthentication);
    }

    public BravolioListService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    /**
     * Stored in the base's listener field, which is typed to the same list payload that request
     * returns.
     */
    public BravolioListService withListener(IResponseMessageDataListener<List<DataBravolio>> mRequestListener) {
        super.mRequestListener = mRequestListener;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataBravolio>>> request() {
        BravolioApi apiService = getRetrofit().create(BravolioApi.class);
        // Takes no params; its only input is the user name from the authentication data given to
        // the constructor.
        return apiService.listBravolio(super.getDataAuthentication().getUser_name());
    }

}
