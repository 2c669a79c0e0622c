// Stand-in for Google Play services base (not the real library): a call's result that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
