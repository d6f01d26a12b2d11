/*
 * Declares a Retrofit GET call that fetches an agent's contacts, sending the agent code as a query
 * parameter and returning an Rx observable.
 */
package app.contacts.net;

import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.contacts.model.DataContact;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ContactApi {
    @GET("agent_contact_droid.json")
    Observable<ResponseMessageData<List<DataContact>>> fetchContacts(@Query("agent_code") String agent_code);
}
