// Stand-in for Google Play services base (not the real library): the calls here finish at once, so the result is already known.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Calls back at once on the caller's thread, where Play services posts the callback to the
        // main thread.
        callback.onResult(result);
    }
}
