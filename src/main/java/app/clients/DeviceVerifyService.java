/*
 * Verifies a device through ClientApi.verifyDevice, posting ClientDroidVerify as the body and the
 * caller's params as query parameters. Like ClientRegisterService it is built without a
 * DataAuthentication, so every header and parameter comes from withHeaders and withParams. Set
 * those and withVerifyData before execute, since request reads them when the call is built.
 */
package app.clients;

import android.content.Context;

import com.alvalix.ppob.clients.model.ClientDroidVerify;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class DeviceVerifyService extends ResponseMessageService implements ISubscriptionSevice {

    /**
     * Null until withVerifyData runs or the public field is set, and Retrofit rejects a null body
     * argument.
     */
    public ClientDroidVerify verifyData;

    public DeviceVerifyService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public DeviceVerifyService withVerifyData(ClientDroidVerify verifyData) {
        this.verifyData = verifyData;
        return this;
    }

    public DeviceVerifyService setRequestListener(IResponseMessageListener listener) {
        mRequestListener = listener;
        return this;
    }

    public DeviceVerifyService withHeaders(Map<String, String> headers) {
        super.addHeaders(headers);
        return this;
    }

    public DeviceVerifyService withParams(Map<String, String> params) {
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
                .create(ClientApi.class)
                .verifyDevice(verifyData, params());
    }
}
