// Stand-in for Crashlytics NDK (native crash reporting, not rebuilt here): a Fabric kit that does
// nothing.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
