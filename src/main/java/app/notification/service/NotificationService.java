/*
 * Notification list request built on ResponseMessageDataService. withContext and withListener set
 * base-class state and return this so they chain, execute hands off to the base class's doExecute,
 * and request builds a NotificationApi from the base class's Retrofit and asks for the signed-in
 * user's notifications.
 */
package app.notification.service;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;
import com.alvalix.ppob.news.model.DataNotification;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public final class NotificationService extends ResponseMessageDataService<List<DataNotification>> implements ISubscriptionSevice {

    public NotificationService(DataAuthentication authentication) {
        super(authentication);
    }

    public NotificationService withContext(Context cxt){
        super.setContext(cxt);
        return this;
    }

    public NotificationService withListener(IResponseMessageDataListener<List<DataNotification>> listener){
        super.mRequestListener = listener;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<List<DataNotification>>> request() {
        NotificationApi vNotificationApi = super.getRetrofit().create(NotificationApi.class);
        // getDataAuthentication must return a non-null value here, or reading the user name throws
        // NullPointerException.
        return vNotificationApi.fetchNotifications(super.getDataAuthentication().getUser_name());
    }

}
