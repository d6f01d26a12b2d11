/*
 * Declares the Retrofit endpoints used by the balance services; each call returns an RxJava
 * Observable of the server's response wrapper, typed by the payload the matching service class
 * expects.
 */
package app.saldo.service;

import com.alvalix.ppob.balances.client.model.DataSaldoClientDroid;
import com.alvalix.ppob.balances.client.model.DataSaldoClientMutasiDroid;
import com.alvalix.ppob.balances.client.model.DataSaldoClientOrderDroid;
import com.alvalix.ppob.balances.client.model.DataSaldoClientRekapDroid;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface SaldoApi {

    /**
     * Relative paths like this one resolve against the base URL of the Retrofit instance that
     * creates the interface.
     */
    @GET("saldo_akhir_client_droid.json")
    Observable<ResponseMessageData<String>> getSaldoAkhir(@Query("username") String username);

    @POST
    Observable<ResponseMessage> postUrl(@Url final String url, @QueryMap Map<String, String> parameters);

    @GET("list_saldo_detail_droid.json")
    Observable<ResponseMessageData<List<DataSaldoClientDroid>>> getSaldoDetail(@QueryMap Map<String, String> parameters);

    @GET
    Observable<ResponseMessageData<List<DataSaldoClientMutasiDroid>>> getMutasi(@Url final String url, @QueryMap Map<String, String> parameters);

    @GET("list_saldo_order_droid.json")
    Observable<ResponseMessageData<List<DataSaldoClientOrderDroid>>> getSaldoOrder(@QueryMap Map<String, String> parameters);

    @GET("saldo_rekap_client_droid.json")
    Observable<ResponseMessageData<DataSaldoClientRekapDroid>> getRekap(@QueryMap Map<String, String> parameters);

    @POST("do_saldo_order_droid.json")
    Observable<ResponseMessageData<String>> postSaldoOrder(@QueryMap Map<String, String> parameters);

}
