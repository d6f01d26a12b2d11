/*
 * Builds the captcha request on the shared response-data service base and lets callers chain extra
 * headers before the call.
 */
package app.auth.network;

import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.ResponseMessageData;

import rx.Observable;

public final class CaptchaService extends ResponseMessageDataService<String> {

    public CaptchaService withHeader(String key, String value) {
        super.addHeader(key, value);
        return this;
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        // Each call makes a new proxy from the base's Retrofit and sends a constant agent_code.
        CaptchaApi apiService = getRetrofit().create(CaptchaApi.class);
        return apiService.fetchCaptcha("YOUR_AGENT_CODE");
    }

}
