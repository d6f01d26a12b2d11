/*
 * Posts to the biometric login update endpoint, built on ResponseMessageService with chained with*
 * setters that return this. withParams adds the user name before storing the parameters, and
 * request sends them through PasswordApi.updateBiometricLogin using the base class's Retrofit.
 */
package app.password.service;

import android.content.Context;

import com.alvalix.ppob.common.services.ISubscriptionSevice;
import com.alvalix.ppob.common.services.ResponseMessageService;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public final class BiometricUpdateService extends ResponseMessageService implements ISubscriptionSevice {

    public BiometricUpdateService(DataAuthentication authentication) {
        super(authentication, true);
    }

    public BiometricUpdateService withContext(Context cxt){
        super.setContext(cxt);
        return this;
    }

    public BiometricUpdateService withListener(IResponseMessageListener listener){
        super.mRequestListener = listener;
        return this;
    }

    public BiometricUpdateService withParams(Map<String,String> params){
        // Writes into the caller's map, replacing any existing username entry; a null map throws
        // NullPointerException.
        params.put("username",super.getDataAuthentication().getUser_name());
        super.params(params);
        return this;
    }

    @Override
    public Subscription execute() {
        return super.doExecute();
    }

    @Override
    public Observable<ResponseMessage> request() {
        PasswordApi passwordApi = super.getRetrofit().create(PasswordApi.class);
        // Sends whatever parameters withParams stored in the base class.
        return passwordApi.updateBiometricLogin(super.params());
    }

}
