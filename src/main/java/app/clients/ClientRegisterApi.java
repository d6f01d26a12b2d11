/*
 * Declares one Retrofit POST that registers a client, sending a ClientDroidRegister as the request
 * body and the given map as query parameters.
 */
package app.clients;

import com.alvalix.ppob.clients.model.ClientDroidRegister;
import com.alvalix.ppob.common.web.ResponseMessage;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ClientRegisterApi {

    @POST("do_register.json")
    Observable<ResponseMessage> registerClient(@Body ClientDroidRegister data, @QueryMap Map<String, String> params);
}
