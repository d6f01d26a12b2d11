/*
 * Fetches the authenticated user's client record through ClientApi.getClient and replaces the base
 * progress display with a dialog anchored at the bottom. Callers set the context and listener,
 * then call execute; the base doExecute gets its Observable from request.
 */
package app.clients;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;
import rx.Subscription;

public final class ClientInfoService extends ResponseMessageDataService<ClientDroid> implements ISubscriptionSevice {

    public ClientInfoService(DataAuthentication dataAuth) {
        super(dataAuth);
    }

    public ClientInfoService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public ClientInfoService setRequestListener(IResponseMessageDataListener<ClientDroid> listener) {
        mRequestListener = listener;
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessageData<ClientDroid>> request() {
        return getRetrofit()
                .create(ClientApi.class)
                .getClient(getDataAuthentication().getUser_name());
    }

    @Override
    public void showProgress() {

        // With no context nothing can be inflated, so no dialog is shown.
        if (mContext == null) {
            return;
        }

        // Inflating with a null parent means the layout parameters of the layout's root element
        // are ignored.
        View v = LayoutInflater.from(mContext).inflate(R.layout.progressdialog_bottom_view, null);
        ((TextView) v.findViewById(R.id.textProgress)).setText("Loading...");
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Not cancelable, so the back key and touches outside cannot dismiss it; only code holding
        // mProgressDialog can close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // Called after show, because ProgressDialog installs its own layout when it is first shown
        // and would replace a view set earlier.
        mProgressDialog.setContentView(v);
    }
}
