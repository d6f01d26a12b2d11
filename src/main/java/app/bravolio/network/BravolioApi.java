/*
 * Retrofit interface for the bravolio and bravolio-detail endpoints, each tied to the user by a
 * username query value. The list call returns typed records, the detail list returns raw string
 * data, and the save and delete calls answer with a bare message.
 */
package app.bravolio.network;

import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.bravolio.model.DataBravolio;
import com.alvalix.ppob.bravolio.model.DataBravolioDetail;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface BravolioApi {

    @GET("list_client_bravolio_droid.json")
    Observable<ResponseMessageData<List<DataBravolio>>> listBravolio(@Query("username") String username);

    @POST("bravolio_saveOrUpdate.json")
    Observable<ResponseMessage> saveOrUpdateBravolio(@Body DataBravolio bravolio, @Query("username") String username);


    /**
     * Every query value, username included, comes from the map.
     */
    @GET("list_client_kolektordetail_droid.json")
    Observable<ResponseMessageData<String>> listBravolioDetail(@QueryMap Map<String, String> params);

    @POST
    Observable<ResponseMessage> saveOrUpdateBravolioDetail(@Url String url, @Body DataBravolioDetail bravolioDetail, @Query("username") String username);

    @POST
    Observable<ResponseMessage> deleteBravolioDetail(@Url String url, @Body DataBravolioDetail bravolioDetail, @Query("username") String username);

}
