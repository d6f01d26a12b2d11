/*
 * Declares the Retrofit calls for client data: fetching and updating the client by username, and
 * verifying a device with a ClientDroidVerify plus a map of query parameters. The update and
 * verify calls POST their object as the request body.
 */
package app.clients;

import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.clients.model.ClientDroidVerify;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ClientApi {

    @GET("client_droid.json")
    Observable<ResponseMessageData<ClientDroid>> getClient(@Query("username") String username);

    @POST("client_droid_update.json")
    Observable<ResponseMessage> updateClient(@Body ClientDroid client, @Query("username") String username);

    @POST("do_verify_device.json")
    Observable<ResponseMessage> verifyDevice(@Body ClientDroidVerify data, @QueryMap Map<String, String> params);
}
