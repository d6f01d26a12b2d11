/*
 * Fetches the agent's contact list through ContactApi, using the base service's Retrofit instance
 * and subscription handling. Callers configure it with withContext and withListener, which return
 * the service for chaining. They then call execute, which hands off to the base class and returns
 * the Rx subscription.
 */
package app.contacts.net;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.contacts.model.DataContact;

import java.util.List;

import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscription;

public final class ContactListService extends ResponseMessageDataService<List<DataContact>>
        implements ISubscriptionSevice {

    public ContactListService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public ContactListService withListener(IResponseMessageDataListener<List<DataContact>> listener) {
        this.mRequestListener = listener;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataContact>>> request() {
        // The query always sends this fixed agent code.
        String agent_code = "YOUR_AGENT_CODE";
        Retrofit retrofit = this.getRetrofit();
        return retrofit.create(ContactApi.class).fetchContacts(agent_code);
    }
}
