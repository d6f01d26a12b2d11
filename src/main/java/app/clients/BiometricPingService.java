/*
 * Pings a biometric device using only the headers and params the caller adds; the class sets up no
 * context or listener of its own. request builds the call from params(), so withParams must run
 * before the request is made.
 */
package app.clients;

import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.ResponseMessageData;

import java.util.Map;

import rx.Observable;

public final class BiometricPingService extends ResponseMessageDataService<String> {

    public BiometricPingService withHeader(String headerKey, String headerValue) {
        super.addHeader(headerKey, headerValue);
        return this;
    }

    public BiometricPingService withParams(Map<String, String> params) {
        super.params(params);
        return this;
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        return getRetrofit()
                .create(BiometricApi.class)
                .pingDevice(params());
    }
}
