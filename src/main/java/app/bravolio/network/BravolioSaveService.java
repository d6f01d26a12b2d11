/*
 * Saves or updates one bravolio record. withBravolio stores it in a public field, and request
 * posts it as the body with the user's name as a query value. The reply is a bare message rather
 * than typed data, and execute hands off to the base's doExecute.
 */
package app.bravolio.network;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.bravolio.model.DataBravolio;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class BravolioSaveService extends ResponseMessageService implements ISubscriptionSevice {

    /**
     * Not copied: request reads this field when it runs, so the record as it stands then is what
     * gets posted.
     */
    public DataBravolio bravolio;

    public BravolioSaveService(DataAuthentication dataAuthentication) {
        super(dataAuthentication,true);
    }

    public BravolioSaveService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public BravolioSaveService withListener(IResponseMessageListener listener) {
        super.mRequestListener = listener;
        return this;
    }

    public BravolioSaveService withBravolio(DataBravolio dataBravolio) {
        this.bravolio = dataBravolio;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessage> request() {
        BravolioApi apiService = getRetrofit().create(BravolioApi.class);
        return apiService.saveOrUpdateBravolio(bravolio, super.getDataAuthentication().getUser_name());
    }

}
