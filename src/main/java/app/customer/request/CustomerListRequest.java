/*
 * Fetches the customer list for the logged-in user: the caller sets a context and a data listener,
 * then execute() runs the base data service, and request() builds the GET through
 * CustomerApi.fetchCustomers with the user name as the only query.
 */
package app.customer.request;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.customers.model.DataCustomer;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public final class CustomerListRequest extends ResponseMessageDataService<List<DataCustomer>> implements ISubscriptionSevice {

    public CustomerListRequest(DataAuthentication loginData) {
        super(loginData);
    }

    public CustomerListRequest withContext(Context context) {
        super.setContext(context);
        return this;
    }

    /**
     * The listener is typed to List<DataCustomer>, matching the payload type fixed by the generic
     * base class.
     */
    public CustomerListRequest withListener(IResponseMessageDataListener<List<DataCustomer>> requestListener) {
        this.mRequestListener = requestListener;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataCustomer>>> request() {
        return getRetrofit().create(CustomerApi.class).fetchCustomers(getDataAuthentication().getUser_name());
    }
}
