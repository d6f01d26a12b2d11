/*
 * Registers a new client through ClientRegisterApi. No constructor takes a DataAuthentication, so
 * no username is added automatically. Before execute, the caller supplies the registration,
 * headers and query params through the with methods; execute then hands off to the base doExecute.
 */
package app.clients;

import android.content.Context;

import com.alvalix.ppob.clients.model.ClientDroidRegister;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class ClientRegisterService extends ResponseMessageService implements ISubscriptionSevice {

    /**
     * Sent as the request body. If withRegistration is never called it stays null, and Retrofit
     * rejects a null body argument.
     */
    public ClientDroidRegister registration;

    public ClientRegisterService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public ClientRegisterService withRegistration(ClientDroidRegister registration) {
        this.registration = registration;
        return this;
    }

    public ClientRegisterService setRequestListener(IResponseMessageListener listener) {
        mRequestListener = listener;
        return this;
    }

    public ClientRegisterService withHeaders(Map<String, String> headers) {
        super.addHeaders(headers);
        return this;
    }
    public ClientRegisterService withParams(Map<String, String> params) {
        super.params(params);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessage> request() {
        return getRetrofit()
                .create(ClientRegisterApi.class)
                .registerClient(registration, params());
    }
}
