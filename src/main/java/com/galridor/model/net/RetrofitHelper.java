/*
 * Lazily builds one OkHttp client and one Retrofit implementation of BaseApis, keeping both in
 * static fields so later calls to getBaseApi reuse them. The client caches responses on disk and
 * switches requests to cache-only when SystemUtils reports no network. It repeats unsuccessful
 * responses and rewrites the Cache-Control header of what it returns.
 */
package com.galridor.model.net;

import com.galridor.Constants;
import com.galridor.model.http.api.BaseApis;
import com.galridor.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {


    private static BaseApis baseApis;
    private static OkHttpClient okHttpClient;


    public static BaseApis getBaseApi(){
        // Must come first, since the Retrofit builder below reads the okHttpClient field; after
        // the first call it does nothing.
        initOkHttp();
        if (null==baseApis){
            // The system property "compass.api.host" points the app at another server (e.g. the
            // stand-in of stubs/server); by default it talks to BaseApis.HOST.
            baseApis=new Retrofit.Builder().client(okHttpClient).baseUrl(System.getProperty("compass.api.host", BaseApis.HOST))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(BaseApis.class);
        }
        return baseApis;
    }

    private static void initOkHttp(){
        if(okHttpClient == null){
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 50 * 1024 * 1024 = 52,428,800 bytes, the most the disk cache under
            // Constants.PATH_CACHE may hold.
            int cacheSize = 50 * 1024 * 1024; // 50 MiB
            File cacheDir = new File(Constants.PATH_CACHE);
            Cache cache = new Cache(cacheDir, cacheSize);

            Interceptor cacheInterceptor= new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();

                    // FORCE_CACHE makes OkHttp answer only from the cache; with nothing cached it
                    // returns a 504 response rather than using the network.
                    if (!SystemUtils.isNetworkConnected()) {
                        request = request.newBuilder()
                                .cacheControl(CacheControl.FORCE_CACHE)
                                .build();
                    }
                    Response response=chain.proceed(request);

                    // A non-2xx response is repeated up to three more times, so a server that
                    // keeps failing gets four requests and the last reply is returned; an
                    // IOException from proceed is not caught here and propagates to the caller.
                    int tryCount = 0;
                    while (!response.isSuccessful() && tryCount < 3) {
                        tryCount++;
                        response.close();
                        response = chain.proceed(request);
                    }


                    if(SystemUtils.isNetworkConnected()){
                        response = response.newBuilder()
                                .header("Cache-Control", "public, max-age=" + 0)
                                .removeHeader("Pragma")
                                .build();
                    }else {
                        // 60 * 60 * 24 * 28 = 2,419,200 seconds, allowing cached replies up to 28
                        // days stale.
                        int maxStale = 60 * 60 * 24 * 28;
                        response = response.newBuilder()
                                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                .removeHeader("Pragma")
                                .build();
                    }
                    return response;
                }
            };
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(20,TimeUnit.SECONDS);
            builder.writeTimeout(20,TimeUnit.SECONDS);
            // OkHttp's own silent reconnect is off, so connection failures surface as exceptions
            // and only the loop above repeats requests.
            builder.retryOnConnectionFailure(false);
            builder.cache(cache);
            builder.addInterceptor(cacheInterceptor);

            okHttpClient =builder.build();
        }
    }
}
