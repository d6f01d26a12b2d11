/*
 * Declares one Retrofit GET that returns the bank list for the username passed as a query
 * parameter, wrapped in an RxJava Observable.
 */
package app.banks.remote;

import com.alvalix.ppob.banks.model.DataBank;
import com.alvalix.ppob.common.web.ResponseMessageData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BankApi {

    @GET("agent_bank_droid.json")
    Observable<ResponseMessageData<List<DataBank>>> getBanks(@Query("username") String username);
}
