package app.auth.network;

import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AuthApi {

    @GET("login")
    @Headers("User-Agent: Mobile Android")
    Call<ResponseBody> fetchLoginPage();

    @POST("login")
    Observable<ResponseMessageData<DataAuthentication>> login(@QueryMap Map<String, String> params);

}
