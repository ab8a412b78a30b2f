// Stand-in for an older Universal Image Loader's core.assist.ImageLoadingListener, absent from 1.9.5
// (whose listener is core.listener.ImageLoadingListener, with the image URI and view in each
// callback): the 1.9.5 listener plus the no-argument callbacks AdsDialog also overrides. 1.9.5 calls
// only its own.
package com.nostra13.universalimageloader.core.assist;

public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    void onLoadingStarted();

    void onLoadingFailed(FailReason failReason);

    void onLoadingComplete();

    void onLoadingCancelled();
}
