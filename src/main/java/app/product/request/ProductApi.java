/*
 * Retrofit interface for the product lookup endpoints; every call is a GET that passes the user
 * name as a query and returns an RxJava Observable wrapping a typed list.
 */
package app.product.request;

import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductMaster;
import com.alvalix.ppob.core.product.model.DataProductOperator;
import com.alvalix.ppob.core.product.model.DataProductPrice;
import com.alvalix.ppob.core.product.model.DataProductType;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ProductApi {

    @GET("data_product_type_droid.json")
    Observable<ResponseMessageData<List<DataProductType>>> fetchProductTypes(@Query("username") String userName);

    @GET("data_product_master_droid.json")
    Observable<ResponseMessageData<List<DataProductMaster>>> fetchProductMasters(@Query("username") String userName, @Query("product_type") String productType);

    @GET("data_product_price_droid.json")
    Observable<ResponseMessageData<List<DataProductPrice>>> fetchProductPrices(@Query("username") String userName, @Query("product_code") String productCode, @Query("product_type") String productType);

    @GET("data_product_operator_droid.json")
    Observable<ResponseMessageData<List<DataProductOperator>>> fetchProductOperators(@Query("username") String userName);

    /**
     * Returns DataProductMaster items like fetchProductMasters, but takes no product_type filter.
     */
    @GET("data_product_master_price_droid.json")
    Observable<ResponseMessageData<List<DataProductMaster>>> fetchProductMasterPrices(@Query("username") String userName);
}
