// Stand-in for Google Maps' MapsInitializer. The plain map has nothing to load, so this is a no-op.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
