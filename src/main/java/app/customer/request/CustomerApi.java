/*
 * Retrofit interface for the customer endpoints; each call returns an RxJava Observable of a
 * response wrapper, and only the list call carries data.
 */
package app.customer.request;

import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.customers.model.DataCustomer;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface CustomerApi {

    @GET("list_client_customer_droid.json")
    Observable<ResponseMessageData<List<DataCustomer>>> fetchCustomers(@Query("username") String userName);

    @POST()
    Observable<ResponseMessage> saveCustomer(@Url String url, @Body DataCustomer customer, @Query("username") String userName);

    @POST("customer_droid_delete.json")
    Observable<ResponseMessage> deleteCustomer(@QueryMap Map<String, String> params);
}
