/*
 * Saves or deletes one bravolio detail. withDetail stores the record and a delete flag in public
 * fields, and request later reads them to choose between two endpoints with the same POST shape:
 * the record as the body and the user's name as a query value. execute hands off to the base's
 * doExecute.
 */
package app.bravolio.network;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.bravolio.model.DataBravolioDetail;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class BravolioDetailSaveService extends ResponseMessageService implements ISubscriptionSevice {

    public DataBravolioDetail bravolioDetail;
    /**
     * Defaults to false, so without withDetail the request is a save.
     */
    public boolean isDelete = false;

    public BravolioDetailSaveService(DataAuthentication dataAuthentication) {
        super(dataAuthentication,true);
    }

    public BravolioDetailSaveService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public BravolioDetailSaveService withListener(IResponseMessageListener listener) {
        super.mRequestListener = listener;
        return this;
    }

    public BravolioDetailSaveService withDetail(DataBravolioDetail data,boolean isDelete){
        this.bravolioDetail = data;
        this.isDelete = isDelete;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessage> request() {
        BravolioApi apiService = getRetrofit().create(BravolioApi.class);
        // The flag only picks the relative URL, and both calls carry the same body and username;
        // for example, isDelete=true posts to kolektordetail_delete.json.
        if(isDelete){
            return apiService.deleteBravolioDetail("kolektordetail_delete.json", bravolioDetail, super.getDataAuthentication().getUser_name());
        }
        return apiService.saveOrUpdateBravolioDetail("kolektordetail_saveOrUpdate.json",bravolioDetail,super.getDataAuthentication().getUser_name());
    }

}
