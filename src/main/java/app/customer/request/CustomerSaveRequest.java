/*
 * Creates or updates one customer: the caller sets context, listener and the customer, then
 * execute() runs the base service, and request() posts the customer as the body to a path chosen
 * from its id.
 */
package app.customer.request;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.customers.model.DataCustomer;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class CustomerSaveRequest extends ResponseMessageService implements ISubscriptionSevice {

    /**
     * Public and mutable; it is read when request() runs, not when it is set.
     */
    public DataCustomer customer;

    public CustomerSaveRequest(DataAuthentication loginData) {
        super(loginData, true);
    }

    public CustomerSaveRequest withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public CustomerSaveRequest withListener(IResponseMessageListener requestListener) {
        this.mRequestListener = requestListener;
        return this;
    }

    public CustomerSaveRequest setCustomer(DataCustomer customer) {
        this.customer = customer;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessage> request() {
        // a customer id of 0 means the customer is new
        String url = (customer.getCustomer_id().intValue() == 0) ? "customer_droid_new.json": "customer_droid_update.json";

        return getRetrofit().create(CustomerApi.class).saveCustomer(url, customer, getDataAuthentication().getUser_name());
    }
}
