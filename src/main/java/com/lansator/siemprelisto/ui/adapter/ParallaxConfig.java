/*
 * Holds one child view id and two divisors for ParallaxPageTransformer. A config is active only
 * when both divisors are nonzero and the id is not -1, and -101.1986f disables a direction.
 */
package com.lansator.siemprelisto.ui.adapter;

public class ParallaxConfig {

    int viewId = -1;
    float inFactor = 1;
    float outFactor = 1;

    public ParallaxConfig(int viewId, float inFactor, float outFactor) {
        this.viewId = viewId;
        this.inFactor = inFactor;
        this.outFactor = outFactor;
    }

    public boolean isActive() {
        return inFactor != 0 && outFactor != 0 && viewId != -1;
    }

    public boolean isInDisabled(){ return inFactor == -101.1986f; }

    public boolean isOutDisabled(){ return outFactor == -101.1986f; }

}
