/*
 * Logout request service. It is built with the current authentication data, takes an optional
 * context and a string-data listener, and is executed through the base's doExecute. request issues
 * the plain logout GET, and showProgress shows a blocking dialog while a context is set.
 */
package app.auth.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class LogoutService extends ResponseMessageDataService<String> implements ISubscriptionSevice {

    public LogoutService(DataAuthentication dataAuthentication) {
        super(dataAuthentication);
    }

    public LogoutService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public LogoutService withListener(IResponseMessageDataListener<String> listener){
        super.mRequestListener = listener;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        // A new proxy is made from the base's Retrofit on each call, and this method passes no
        // params.
        LogoutApi apiService = getRetrofit().create(LogoutApi.class);
        return apiService.logout();
    }

    @Override
    public void showProgress() {
        // With no context no dialog is shown; unlike login, it sets no title or spinner style.
        if (this.mContext == null) {
            return;
        }

        this.mProgressDialog = new ProgressDialog(this.mContext);
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setMessage("Logout...");
        this.mProgressDialog.show();
    }


}
