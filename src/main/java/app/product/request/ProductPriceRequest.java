/*
 * Fetches prices for one product, filtered by code and type: the caller chains context, listener,
 * code and type, then execute() runs the base data service, and request() passes both through
 * ProductApi.fetchProductPrices. Unlike the master and type requests, it keeps the base class's
 * progress handling.
 */
package app.product.request;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductPrice;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public final class ProductPriceRequest extends ResponseMessageDataService<List<DataProductPrice>> implements ISubscriptionSevice {

    /**
     * Both filters are public and read only when request() runs; either may stay null, and
     * Retrofit then omits that query.
     */
    public String productCode;
    public String productType;

    public ProductPriceRequest(DataAuthentication loginData) {
        super(loginData);
    }

    public ProductPriceRequest withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public ProductPriceRequest withListener(IResponseMessageDataListener<List<DataProductPrice>> requestListener) {
        this.mRequestListener = requestListener;
        return this;
    }

    public ProductPriceRequest setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public ProductPriceRequest setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataProductPrice>>> request() {
        // Arguments go as username, product_code, product_type; swapping the two strings would
        // still compile but send each value as the other query.
        return getRetrofit().create(ProductApi.class).fetchProductPrices(getDataAuthentication().getUser_name(), productCode, productType);
    }
}
