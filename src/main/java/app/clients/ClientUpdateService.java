/*
 * Sends an edited ClientDroid back with ClientApi.updateClient, posting the object as the body and
 * the authenticated user's name as the username query parameter. Call withClient before execute,
 * because request reads the client field when the Observable is built and the base doExecute takes
 * it from there.
 */
package app.clients;

import android.content.Context;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class ClientUpdateService extends ResponseMessageService implements ISubscriptionSevice {

    /**
     * Read only in request, when the Observable is built, so the value it holds at that moment is
     * what gets posted.
     */
    public ClientDroid client;

    public ClientUpdateService(DataAuthentication dataAuth) {
        super(dataAuth, true);
    }

    public ClientUpdateService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public ClientUpdateService withClient(ClientDroid client) {
        this.client = client;
        return this;
    }

    public ClientUpdateService setRequestListener(IResponseMessageListener listener) {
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
                .create(ClientApi.class)
                .updateClient(client, getDataAuthentication().getUser_name());
    }
}
