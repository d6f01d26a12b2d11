/*
 * Fetches bravolio detail rows as string data. withParams merges the logged-in user's name into
 * the caller's query map and stores it on the base, request sends those params, and execute hands
 * off to the base's doExecute.
 */
package app.bravolio.network;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class BravolioDetailListService extends ResponseMessageDataService<String> implements ISubscriptionSevice {

    public BravolioDetailListService(DataAuthentication dataAuthentication) {
        super(dataAuthentication);
    }

    public BravolioDetailListService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public BravolioDetailListService withListener(IResponseMessageDataListener<String> mRequestListener) {
        super.mRequestListener = mRequestListener;
        return this;
    }

    /**
     * Writes into the caller's own map and replaces any username already in it, so the map must be
     * mutable; for example, {"id":"7"} goes out as id=7 plus username.
     */
    public BravolioDetailListService withParams(Map<String,String> params){
        params.put("username",super.getDataAuthentication().getUser_name());
        super.params(params);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        BravolioApi apiService = getRetrofit().create(BravolioApi.class);
        // Sends the base's stored params, so in this class only withParams adds the username.
        return apiService.listBravolioDetail(super.params());
    }

}
