/*
 * Fetches product masters filtered by a product type, and shows a centred, non-cancelable progress
 * dialog in place of the base class's showProgress. The caller sets context, listener and type,
 * then execute() runs the base data service, and request() sends the type through
 * ProductApi.fetchProductMasters.
 */
package app.product.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductMaster;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public final class ProductMasterRequest extends ResponseMessageDataService<List<DataProductMaster>> implements ISubscriptionSevice {

    /**
     * Read when request() runs; if it is left null, Retrofit omits the product_type query.
     */
    public String productType;

    public ProductMasterRequest(DataAuthentication loginData) {
        super(loginData);
    }

    public ProductMasterRequest withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public ProductMasterRequest withListener(IResponseMessageDataListener<List<DataProductMaster>> requestListener) {
        this.mRequestListener = requestListener;
        return this;
    }

    public ProductMasterRequest setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    @Override
    public void showProgress() {
        // No context, no dialog.
        if (mContext == null) return;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so the back key cannot dismiss it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // Must follow show(): the dialog installs its own layout when it is first shown, and that
        // layout would replace a view set earlier.
        mProgressDialog.setContentView(R.layout.progressdialog_center_view);
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataProductMaster>>> request() {
        return getRetrofit().create(ProductApi.class).fetchProductMasters(getDataAuthentication().getUser_name(), productType);
    }
}
