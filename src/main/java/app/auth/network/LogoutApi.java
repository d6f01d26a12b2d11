/*
 * Retrofit interface with one GET to the logout endpoint, returning string data.
 */
package app.auth.network;

import com.alvalix.ppob.common.web.ResponseMessageData;

import retrofit2.http.GET;

import rx.Observable;

public interface LogoutApi {

    @GET("logout")
    Observable<ResponseMessageData<String>> logout();

}
