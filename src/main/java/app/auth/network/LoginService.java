/*
 * Login request service: callers chain a context, listeners, headers and form params onto the
 * shared base, then call execute, which hands off to the base's doExecute. request turns the
 * stored params into the form POST, and showProgress raises a blocking dialog when a context was
 * given. Unlike the logout and bravolio services, it is built without authentication data.
 */
package app.auth.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseHeaderListener;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class LoginService extends ResponseMessageDataService<DataAuthentication> implements ISubscriptionSevice {

    public LoginService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    /**
     * Stored in the base's header listener field, separate from the data listener set below.
     */
    public LoginService withHeaderListener(IResponseHeaderListener listener) {
        super.mHeaderListener = listener;
        return this;
    }

    public LoginService withListener(IResponseMessageDataListener<DataAuthentication> listener){
        super.mRequestListener = listener;
        return this;
    }

    public LoginService withHeaders(Map<String, String> headers) {
        // Content-Type is set before the caller's headers are added, so it is present even when
        // the map has none.
        super.setHeader("Content-Type", "application/x-www-form-urlencoded");
        super.addHeaders(headers);
        return this;
    }

    public LoginService withParams(Map<String, String> params) {
        super.params(params);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<DataAuthentication>> request() {
        AuthApi apiService = getRetrofit().create(AuthApi.class);
        // Reads the base's params when it runs, so whatever withParams stored is what gets posted.
        return apiService.login(super.params());
    }

    @Override
    public void showProgress() {
        // Without a context no dialog can be built, so progress is silently skipped.
        if (this.mContext == null) {
            return;
        }

        this.mProgressDialog = new ProgressDialog(this.mContext);
        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key can't dismiss it while the login runs.
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setTitle("Mohon ditunggu... Max:45dtk");
        this.mProgressDialog.setMessage("Authenticating...");
        this.mProgressDialog.show();
    }

}
