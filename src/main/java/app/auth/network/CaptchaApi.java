/*
 * Retrofit interface that fetches a captcha as string data, keyed by the agent_code query
 * parameter.
 */
package app.auth.network;

import com.alvalix.ppob.common.web.ResponseMessageData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CaptchaApi {

    @GET("captcha_security_code.json")
    Observable<ResponseMessageData<String>> fetchCaptcha(@Query("agent_code") String agent_code);

}
