package com.galridor.model.http;

import com.galridor.model.http.exception.ApiException;
import com.galridor.model.http.response.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * Runs the call on an I/O thread and hands its result to the main thread, where the callers
     * touch views and the main-thread Realm.
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Unwraps the server's envelope: its data on success (which may be null), otherwise an
     * ApiException carrying the server's message.
     */
    public static <T> Observable.Transformer<HttpResponse<T>, T> handleResult() {
        return new Observable.Transformer<HttpResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResponse<T>> observable) {
                return observable.flatMap(new Func1<HttpResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResponse<T> response) {
                        if (response.getCode() == HttpResponse.SUCCESS) {
                            return Observable.just(response.getData());
                        }
                        return Observable.error(new ApiException(response.getMessage()));
                    }
                });
            }
        };
    }
}
