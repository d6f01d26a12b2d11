/*
 * Retrofit GET endpoint returning a user's notification list, with the user name sent as the
 * username query parameter.
 */
package app.notification.service;

import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.news.model.DataNotification;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NotificationApi {

    @GET("news_notification_droid.json")
    Observable<ResponseMessageData<List<DataNotification>>> fetchNotifications(@Query("username") String username);

}
