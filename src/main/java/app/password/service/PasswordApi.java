/*
 * Two form-encoded POST endpoints; each map entry is sent as one form field, and the reply is read
 * into ResponseMessage.
 */
package app.password.service;

import com.alvalix.ppob.common.web.ResponseMessage;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PasswordApi {

    @FormUrlEncoded
    @POST("change_password_droid.json")
    Observable<ResponseMessage> changePassword(@FieldMap Map<String, String> query);

    @FormUrlEncoded
    @POST("do_biometric_login_update_droid.json")
    Observable<ResponseMessage> updateBiometricLogin(@FieldMap Map<String, String> query);

}
