// Stand-in for Fabric (not the real library): a kit that Fabric is set up with.
package io.fabric.sdk.android;

public abstract class Kit {
}
