/*
 * Declares one Retrofit GET that pings a biometric device and sends each entry of the given map as
 * a query parameter.
 */
package app.clients;

import com.alvalix.ppob.common.web.ResponseMessageData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BiometricApi {

    @GET("ping_device_biometric.json")
    Observable<ResponseMessageData<String>> pingDevice(@QueryMap Map<String, String> params);
}
