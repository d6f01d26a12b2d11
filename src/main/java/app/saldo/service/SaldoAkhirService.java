/*
 * Fetches the logged-in user's closing balance as a string: request() sends the authenticated user
 * name as the username query of the saldo_akhir endpoint and returns the response Observable.
 */
package app.saldo.service;

import com.alvalix.ppob.common.services.ResponseMessageDataService;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import rx.Observable;

public final class SaldoAkhirService extends ResponseMessageDataService<String> {

    public SaldoAkhirService(DataAuthentication dataAuthentication) {
        super(dataAuthentication);
    }

    @Override
    public Observable<ResponseMessageData<String>> request() {
        SaldoApi saldoApi = getRetrofit().create(SaldoApi.class);

        return saldoApi.getSaldoAkhir(super.getDataAuthentication().getUser_name());
    }

}
