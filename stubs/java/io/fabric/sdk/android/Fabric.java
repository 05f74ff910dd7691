// Stand-in for Fabric (crash reporting, not rebuilt here): with() starts nothing and reports
// nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
