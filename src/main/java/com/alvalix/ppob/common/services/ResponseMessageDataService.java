/*
 * Base for one typed network call. A subclass supplies request(), and doExecute runs it on an IO
 * thread, shows a progress dialog and hands the result, or an error converted to
 * ResponseMessageData, to mRequestListener on the main thread. Every outgoing request takes its
 * headers from one shared builder, which starts with the JSON defaults, the session cookie and an
 * optional token. The interceptor in getHttpClient applies that builder and also reports response
 * headers to mHeaderListener.
 */
package com.alvalix.ppob.common.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.alvalix.ppob.common.web.HttpExceptionMessage;
import com.alvalix.ppob.common.web.HttpHeaderClient;
import com.alvalix.ppob.common.web.IResponseHeaderListener;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.login.model.DataAuthentication;

import java.io.IOException;
import java.util.HashMap;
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class ResponseMessageDataService<T> implements IResponseMessageDataService<T> {

	public final DataAuthentication mDataAuth;
	public final boolean withToken;

	public ResponseMessageDataService() {
		this(null);
	}

	public ResponseMessageDataService(DataAuthentication authentication) {
		this(authentication, false);
	}

	/**
	 * mDataAuth and withToken are assigned before getDefaultHeaders, which reads both; retrying on
	 * connection failure is on by default.
	 */
	public ResponseMessageDataService(DataAuthentication pDataAuth, boolean pWithToken) {
		mDataAuth = pDataAuth;
		withToken = pWithToken;
		this.retryOnConnectionFailure = true;
		this.headers = getDefaultHeaders();
	}

	private Headers.Builder getDefaultHeaders() {
		Map<String, String> _headers = new HashMap<String, String>();
        _headers.put("Accept", "application/json");
        _headers.put("Content-Type", "application/json");
		_headers.put("User-Agent", HttpHeaderClient.USER_AGENT_VALUE);
		_headers.put("X-Requested-With", "XMLHttpRequest");
		// With no authentication only the four fixed headers are sent; the token header is added
		// only when withToken is also true.
		if (mDataAuth != null) {
			_headers.put(mDataAuth.getCookie_name(),mDataAuth.getCookie_id());
			if(withToken)
				_headers.put(mDataAuth.getHeader_token(), mDataAuth.getContent_token());
		}
		// Headers.of throws on a null name or value, so DataAuthentication must supply non-null
		// cookie and token fields; the HashMap keeps no header order.
		return Headers.of(_headers).newBuilder();
	}

	public Context mContext;
	public ProgressDialog mProgressDialog;
	public IResponseMessageDataListener<T> mRequestListener = null;
	public IResponseHeaderListener mHeaderListener = null;

    public Headers.Builder headers;

    public Map<String, String> params;

	public void addHeader(String name, String value) {
        // add appends even if the name exists, unlike setHeader: adding Accept: text/plain leaves
        // two Accept values.
        headers.add(name, value);
    }

    
	public void addHeaders(Map<String, String> pHeaders) {
        if (pHeaders == null) {
            throw new NullPointerException("headers == null");
        }

        for (Map.Entry<String, String> entry : pHeaders.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each entry replaces any existing values of that name.
            headers.set(key, value);
        }
	}
	
	public void dismissProgress() {
		// Clearing the field after dismissing turns the second call, from onError or
		// doOnUnsubscribe, into a no-op.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * The call to the network http should be made asynchronous, and run
	 * preferably on a background thread, leaving the main thread open to
	 * receive inputs from the user.
	 * 
	 * @return The subscription
	 */
	public Subscription doExecute() {
		return request()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						showProgress();
					}
				})
				.doOnUnsubscribe(new Action0() {
					@Override
					public void call() {
						dismissProgress();
					}
				})
				.subscribe(new Subscriber<ResponseMessageData<T>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						dismissProgress();
		 				if (mRequestListener != null) {
		 					// Errors reach the listener through the same onFinish as successes;
		 					// with no listener both outcomes are dropped.
		 					mRequestListener.onFinish(HttpExceptionMessage.getHttpExeptionResponseMessageData(e));
		 				}
					}

					@Override
					public void onNext(ResponseMessageData<T> response) {
						if (mRequestListener != null) {
							mRequestListener.onFinish(response);
						}
					}
		});
	}

	public DataAuthentication getDataAuthentication() {
		return mDataAuth;
	}

	public boolean retryOnConnectionFailure = true;
	
	public OkHttpClient getHttpClient() {
		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

		httpClient.connectTimeout(45000L, TimeUnit.MILLISECONDS);
		httpClient.writeTimeout(50000L, TimeUnit.MILLISECONDS);
		httpClient.readTimeout(45000L, TimeUnit.MILLISECONDS);
		// Read when the client is built, so retryOnConnectionFailure(boolean) only affects clients
		// built afterwards.
		httpClient.retryOnConnectionFailure(retryOnConnectionFailure);
        httpClient.addInterceptor(new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Add the headers to the request.
                Request.Builder requestBuilder = request.newBuilder()
                        .headers(headers())
                        .method(request.method(), request.body());
                request = requestBuilder.build();

				Response response = chain.proceed(request);
				// Runs on the thread executing the call, not the main thread, for every response,
				// error statuses included.
				if (mHeaderListener != null) {
					mHeaderListener.onHeadersResponse(response.headers());
				}

				return response;
            }
        });

		return httpClient.build();
	}

	public Retrofit getRetrofit() {
		return new Retrofit.Builder()
				.client(getHttpClient())
				.baseUrl(HttpHeaderClient.baseUrl("https://server.example"))
				.addConverterFactory(JacksonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
	}
	
    public Headers headers() {
        return headers.build();
    }

    public void headers(Headers pHeaders) {
        if (pHeaders == null) {
            throw new NullPointerException("headers == null");
        }

        // Copies with set, so a name repeated in pHeaders keeps only its last value: X-A: 1 then
        // X-A: 2 leaves X-A: 2.
        for (int i = 0; i < pHeaders.size(); i++) {
            headers.set(pHeaders.name(i), pHeaders.value(i));
        }
    }
    
    public Map<String, String> params() {
        return params;
    }

    public void params(Map<String, String> pParams) {
        this.params = pParams != null ? pParams : new HashMap<String, String>();
    }

    public void retryOnConnectionFailure(boolean pRetryOnConnectionFailure) {
        this.retryOnConnectionFailure = pRetryOnConnectionFailure;
    }
    
	public void setContext(Context context) {
		mContext = context;
	}

	public void setHeader(String name, String value) {
        headers.set(name, value);
    }
	
	public void showProgress() {
        // Without a context the request runs with no dialog, and dismissProgress then finds
        // nothing to close.
        if(mContext == null)
            return;

		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.show();
	}
}
