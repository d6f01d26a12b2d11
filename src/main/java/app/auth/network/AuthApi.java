/*
 * Retrofit interface for the login endpoint: a GET of the page as a raw body, and a form-encoded
 * POST whose reply is parsed into authentication data.
 */
package app.auth.network;

import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthApi {

    /**
     * Sent with a fixed User-Agent header, and the body is left unparsed.
     */
    @GET("login")
    @Headers("User-Agent: Mobile Android")
    Call<ResponseBody> fetchLoginPage();

    @FormUrlEncoded
    @POST("login")
    Observable<ResponseMessageData<DataAuthentication>> login(@FieldMap Map<String, String> params);

}
