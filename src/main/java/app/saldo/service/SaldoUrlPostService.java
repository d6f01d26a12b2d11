/*
 * POSTs the caller's parameters, with the user name added, to a URL chosen at run time, and
 * reports a plain ResponseMessage with no typed payload. Unlike the data services it extends
 * ResponseMessageService and takes an IResponseMessageListener. It also passes true as the second
 * constructor argument.
 */
package app.saldo.service;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class SaldoUrlPostService extends ResponseMessageService implements ISubscriptionSevice {

    public String url;

    public SaldoUrlPostService(DataAuthentication dataAuthentication) {
        super(dataAuthentication, true);
    }

    public SaldoUrlPostService withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public SaldoUrlPostService withListener(IResponseMessageListener listener) {
        mRequestListener = listener;
        return this;
    }

    public SaldoUrlPostService withUrl(String url) {
        this.url = url;
        return this;
    }

    public SaldoUrlPostService withParams(Map<String, String> parameters) {
        // Modifies the passed map in place; a null or unmodifiable map throws.
        parameters.put("username", super.getDataAuthentication().getUser_name());
        super.params(parameters);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessage> request() {
        SaldoApi saldoApi = getRetrofit().create(SaldoApi.class);

        return saldoApi.postUrl(this.url, super.params());
    }
}
