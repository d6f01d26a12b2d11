/*
 * Builds and runs a customer delete call: the caller chains context, listener and params, then
 * execute() runs the base service, and request() posts the stored params through
 * CustomerApi.deleteCustomer. The logged-in user name is put into the params, so the caller need
 * not add it.
 */
package app.customer.request;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class CustomerDeleteRequest extends ResponseMessageService implements ISubscriptionSevice {

    public CustomerDeleteRequest(DataAuthentication loginData) {
        super(loginData, true);
    }

    public CustomerDeleteRequest withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public CustomerDeleteRequest withListener(IResponseMessageListener requestListener) {
        this.mRequestListener = requestListener;
        return this;
    }

    /**
     * Adds the logged-in user name to the given params and stores them for the request.
     *
     * @param params query parameters of the delete request
     * @return this
     */
    public CustomerDeleteRequest withParams(Map<String,String> params){
        // Writes into the caller's own map, so the map must be mutable and non-null, and any
        // username entry already in it is overwritten.
        params.put("username", super.getDataAuthentication().getUser_name());
        super.params(params);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessage> request() {
        // Reads params() when called, so withParams must come before this.
        return getRetrofit().create(CustomerApi.class).deleteCustomer(params());
    }

}
