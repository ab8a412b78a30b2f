// Stand-in for Fabric's Kit (crash reporting, not served): does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
