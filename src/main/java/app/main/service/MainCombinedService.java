/*
 * Fetches client data, product operators and product types for the signed-in user in three
 * concurrent Retrofit calls and zips them into one MainDataCombined handed to a MainDataCallback.
 * The constructor builds a fixed header set once, and every request goes through its own
 * OkHttpClient, whose interceptor swaps each request's headers for that set. Each call runs on the
 * io scheduler, turns any error into a response value, and is observed on the Android main thread,
 * so the zip always gets three results. A bottom progress dialog is shown on subscribe and hidden
 * on unsubscribe or error, and the caller cancels the load through the returned Subscription.
 */
package app.main.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.clients.ClientApi;
import app.main.callback.MainDataCallback;
import app.product.request.ProductApi;

import com.alvalix.ppob.R;
import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.web.HttpExceptionMessage;
import com.alvalix.ppob.common.web.HttpHeaderClient;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductOperator;
import com.alvalix.ppob.core.product.model.DataProductType;
import com.alvalix.ppob.login.model.DataAuthentication;
import com.alvalix.ppob.main.model.MainDataCombined;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public final class MainCombinedService {

    private final Context context;
    private final DataAuthentication authentication;

    /**
     * Built once in the constructor; getHeaders turns it into a Headers value for every
     * intercepted request.
     */
    private Headers.Builder headersBuilder;
    /**
     * Null whenever no dialog is showing; hideProgress resets it so a later hide does nothing.
     */
    private ProgressDialog progressDialog;

    public MainCombinedService(Context context, DataAuthentication authentication){
        this.context = context;
        this.authentication = authentication;
        // authentication must already be assigned on the line above, because buildHeaders reads it
        // to add the session cookie header.
        headersBuilder = buildHeaders();

    }

    /**
     * Subscribes right away, so all three requests start before this returns; the callback then
     * gets one MainDataCombined, or null if the pipeline errors. Unsubscribing the returned
     * Subscription cancels pending calls and hides the dialog.
     */
    public Subscription execute(MainDataCallback callback) {

        // zip waits until each source has emitted once, and each Retrofit call emits a single
        // response, so exactly one MainDataCombined comes out.
        Observable vObservable = Observable
                .zip(
                         requestClient()//dataClient
                        ,requestOperators()//listProductOperators
                        ,requestProductTypes()//listProductTypes
                        ,new Func3<ResponseMessageData<ClientDroid>
                                             ,ResponseMessageData<List<DataProductOperator>>
                                             ,ResponseMessageData<List<DataProductType>>
                                             ,MainDataCombined>() {
                            @Override
                            public MainDataCombined call(ResponseMessageData<ClientDroid> dataClient
                                                        ,ResponseMessageData<List<DataProductOperator>> listProductOperators
                                                        ,ResponseMessageData<List<DataProductType>> listProductTypes) {
                                System.out.println("MainCombinedResponseService execute MainDataCombined call...5");
                                // Failed calls arrive here as error response values from
                                // onErrorReturn, so the combined object may mix successful and
                                // error results.
                                return new MainDataCombined(dataClient, listProductOperators, listProductTypes);

                            }
                        })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        System.out.println("MainCombinedResponseService execute doOnSubscribe...4");
                        // Runs on the thread that calls execute, not on a scheduler, so execute
                        // must be called from the main thread for the dialog to be created and
                        // shown.
                        showProgress();
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        System.out.println("MainCombinedResponseService execute doOnUnsubscribe...9");
                        // Also fires on the automatic unsubscribe RxJava performs after
                        // onCompleted or onError, which is what hides the dialog after a normal
                        // load.
                        hideProgress();
                    }
                });


        Subscription vSubscription = vObservable.subscribe(new Subscriber<MainDataCombined>() {

            @Override
            public void onNext(MainDataCombined mainData) {
                System.out.println("MainCombinedResponseService execute onNext... 6");
                if(callback != null) callback.onMainDataLoaded(mainData);
            }

            @Override
            public void onCompleted() {
                System.out.println("MainCombinedResponseService execute onCompleted...8 ");
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is hidden here and again by doOnUnsubscribe; the null check in
                // hideProgress makes the second call do nothing. Callbacks must cope with a null
                // result.
                hideProgress();
                if(callback != null) callback.onMainDataLoaded(null);
            }
        });
        return vSubscription;
    }

    private void showProgress(){
        View vView = LayoutInflater.from(this.context).inflate(R.layout.progressdialog_bottom_view, null);
        TextView vTextView = (TextView) vView.findViewById(R.id.textProgress);
        vTextView.setText("Initializing...");
        this.progressDialog = new ProgressDialog(this.context);
        // Places the dialog at the bottom of the screen instead of the centre.
        this.progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Back and outside taps cannot close it, so it stays until hideProgress runs.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // Set after show() because the dialog installs its own layout when first shown, which
        // would replace a view set earlier.
        this.progressDialog.setContentView(vView);
    }

    private void hideProgress(){
        // Does nothing once the field is null or the dialog is already gone.
        if(this.progressDialog != null && this.progressDialog.isShowing()){
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * The session is sent as a header named by getCookie_name with getCookie_id as its value, not
     * as a Cookie header; with null authentication only the four fixed headers are set. Headers.of
     * rejects null names or values, so a null cookie name or id throws IllegalArgumentException.
     */
    private Headers.Builder buildHeaders(){
        Map<String,String> mHeaders = new HashMap<>();
        mHeaders.put("Accept", "application/json");
        mHeaders.put("Content-Type", "application/json");
        mHeaders.put("User-Agent", HttpHeaderClient.USER_AGENT_VALUE);
        mHeaders.put("X-Requested-With", "XMLHttpRequest");
        if(this.authentication != null){
            mHeaders.put(this.authentication.getCookie_name(),this.authentication.getCookie_id());
        }
        return Headers.of(mHeaders).newBuilder();
    }

    /**
     * Builds a fresh immutable Headers from the shared builder on each call.
     */
    private Headers getHeaders(){
        return this.headersBuilder.build();
    }

    private OkHttpClient buildClient(){
        final OkHttpClient.Builder vOkHttpClientBuilder = new OkHttpClient.Builder();
        vOkHttpClientBuilder.connectTimeout(45000L, TimeUnit.MILLISECONDS);
        vOkHttpClientBuilder.writeTimeout(50000L, TimeUnit.MILLISECONDS);
        vOkHttpClientBuilder.readTimeout(45000L, TimeUnit.MILLISECONDS);
        vOkHttpClientBuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request vOriginalRequest = chain.request();
                        // headers() replaces the whole header set, so any header an API method
                        // declares is dropped in favour of the fixed set; method and body are
                        // carried over unchanged.
                        Request.Builder vRequestBuilder = vOriginalRequest.newBuilder()
                                .headers(getHeaders())
                                .method(vOriginalRequest.method(), vOriginalRequest.body());
                        Request vRequest = vRequestBuilder.build();
                        return chain.proceed(vRequest);
                    }
                });
        return vOkHttpClientBuilder.build();
    }

    /**
     * Creates a new Retrofit and OkHttpClient on every call, so the three requests in execute do
     * not share a connection pool.
     */
    private Retrofit buildRetrofit(){
        return new Retrofit.Builder()
                .client(buildClient())
                .baseUrl(HttpHeaderClient.baseUrl("http://api.example"))
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Needs non-null authentication, since getUser_name is read here. onErrorReturn turns any
     * failure into a ResponseMessageData built by HttpExceptionMessage, so zip never sees an error
     * from this source; the call runs on io and emits on the main thread.
     */
    private Observable<ResponseMessageData<ClientDroid>> requestClient(){
        System.out.println("MainCombinedResponseService requestDataClient run... 1");
        ClientApi service = buildRetrofit().create(ClientApi.class);
        return service.getClient(this.authentication.getUser_name())
                .onErrorReturn(new Func1<Throwable, ResponseMessageData<ClientDroid>>() {
                    @Override
                    public ResponseMessageData<ClientDroid> call(Throwable e) {
                        System.out.println("MainCombinedResponseService requestDataClient Throwable... 3.3");
                        return HttpExceptionMessage.getHttpExeptionResponseMessageData(e);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same error handling and threading as requestClient, for the operator list.
     */
    private Observable<ResponseMessageData<List<DataProductOperator>>> requestOperators(){
        System.out.println("MainCombinedResponseService requestListOperators run... 2");
        ProductApi service = buildRetrofit().create(ProductApi.class);
        return service.fetchProductOperators(this.authentication.getUser_name())
                .onErrorReturn(new Func1<Throwable, ResponseMessageData<List<DataProductOperator>>>() {
                    @Override
                    public ResponseMessageData<List<DataProductOperator>> call(Throwable e) {
                        System.out.println("MainCombinedResponseService getListDataProductOperator Throwable... 3.2");
                        return HttpExceptionMessage.getHttpExeptionResponseMessageData(e);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same error handling and threading as requestClient, for the product type list.
     */
    private Observable<ResponseMessageData<List<DataProductType>>> requestProductTypes(){
        System.out.println("MainCombinedResponseService requestListProductType run... 3");
        ProductApi service = buildRetrofit().create(ProductApi.class);
        return service.fetchProductTypes(this.authentication.getUser_name())
                .onErrorReturn(new Func1<Throwable, ResponseMessageData<List<DataProductType>>>() {
                    @Override
                    public ResponseMessageData<List<DataProductType>> call(Throwable e) {
                        System.out.println("MainCombinedResponseService getListDataProductType Throwable... 3.1");
                        return HttpExceptionMessage.getHttpExeptionResponseMessageData(e);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
