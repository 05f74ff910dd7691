// Stand-in for Fabric's Kit: a crash-reporting module handed to Fabric.with. Crash reporting is not
// rebuilt here; kits do nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
