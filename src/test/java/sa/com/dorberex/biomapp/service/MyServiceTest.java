/*
 * Starts MyService with message "0", with setup-done preferences pointing at an unused local port.
 * It then waits on the HiddenStep rule for the step "getMainKey3". The test also checks that the
 * manifest does not export the service.
 */
package sa.com.dorberex.biomapp.service;

import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.TestPrefs;

/** The background request: registered, started by message "0", its path hidden. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    @Rule
    public final HiddenStep hidden = new HiddenStep();

    @Test
    public void requestTakesItsPathFromTheHiddenLibrary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPrefs.setUpDone(app, "http://127.0.0.1:9/");
        // Flags 0 when reading the service info, then the exported flag of the declared service is
        // read.
        assertFalse(app.getPackageManager().getServiceInfo(new ComponentName(app, MyService.class), 0).exported);
        Intent intent = new Intent(app, MyService.class).putExtra("message", "0");
        // Create, then onStartCommand with flags 0 and start id 1, as the system would run them.
        Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
        hidden.await("getMainKey3");
    }
}
