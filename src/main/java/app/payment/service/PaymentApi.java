/*
 * Declares the payment endpoints as Retrofit calls, each returning an Observable of
 * ResponseMessageData with a String payload. The POST calls send the request object as the body
 * and the user name as the username query parameter. The two GET list calls take every query
 * parameter from a map, which the list services fill with username.
 */
package app.payment.service;

import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.model.TRXInquiryRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentPriceRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentRequest;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PaymentApi {

    @POST("do_inquiry_droid.json")
    Observable<ResponseMessageData<String>> inquiry(@Body TRXInquiryRequest request, @Query("username") String username);

    @POST("do_payment_price_droid.json")
    Observable<ResponseMessageData<String>> paymentPrice(@Body TRXPaymentPriceRequest request, @Query("username") String username);

    @POST("do_check_payment_droid.json")
    Observable<ResponseMessageData<String>> checkPayment(@Body TRXPaymentRequest request, @Query("username") String username);

    /**
     * Sends only what the map holds. PaymentListService adds username before passing the map here.
     */
    @GET("list_trx_payment_droid_json.json")
    Observable<ResponseMessageData<String>> paymentList(@QueryMap Map<String, String> params);

    @POST("do_payment_droid.json")
    Observable<ResponseMessageData<String>> payment(@Body TRXPaymentRequest request, @Query("username") String username);

    @GET("list_trx_payment_rekap_droid_json.json")
    Observable<ResponseMessageData<String>> paymentRekap(@QueryMap Map<String, String> params);
}
