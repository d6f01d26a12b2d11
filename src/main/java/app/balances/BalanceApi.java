/*
 * Declares the Retrofit endpoints for a customer's saldo: a final-balance lookup by username, a
 * detail list filtered by any query map, and a POST that submits one detail record. Each call
 * returns an RxJava Observable, so no request is sent until something subscribes.
 */
package app.balances;

import com.alvalix.ppob.balances.customer.model.DataSaldoCustomerDetailDroid;
import com.alvalix.ppob.balances.customer.model.DataSaldoCustomerDroid;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BalanceApi {

    @GET("list_saldo_akhir_customer_droid_jon.json")
    Observable<ResponseMessageData<String>> getFinalBalance(@Query("username") String username);

    @GET("list_saldo_detail_customer_droid.json")
    Observable<ResponseMessageData<List<DataSaldoCustomerDroid>>> getDetailList(@QueryMap Map<String, String> params);

    @POST("do_execute_saldo_customer_droid.json")
    Observable<ResponseMessage> submitBalanceDetail(@Body DataSaldoCustomerDetailDroid data, @Query("username") String username);
}
