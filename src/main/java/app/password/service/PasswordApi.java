package app.password.service;

import com.alvalix.ppob.common.web.ResponseMessage;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PasswordApi {

    @POST("change_password_droid.json")
    Observable<ResponseMessage> changePassword(@QueryMap Map<String, String> query);

    @POST("do_biometric_login_update_droid.json")
    Observable<ResponseMessage> updateBiometricLogin(@QueryMap Map<String, String> query);

}
