/*
 * Fills MyConstants.forwardToDataList with three managers and runs queries through
 * AdminForwardToAdapter's filter. The filter helper waits for the published count and checks that
 * the adapter's item count agrees with it.
 */
package sa.com.dorberex.biomapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.model.ForwardToData;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** The manager search: name first, else employee number, ignoring case and outer spaces. */
@RunWith(RobolectricTestRunner.class)
public class AdminForwardToAdapterTest {

    private static ForwardToData manager(String empNo, String name) {
        ForwardToData data = new ForwardToData();
        data.setEmp_no(empNo);
        data.setName(name);
        data.setJob_title("Manager");
        return data;
    }

    private static int filter(AdminForwardToAdapter adapter, String query) {
        // -1 marks "not yet published" until the FilterListener gets the count. Filtering is
        // asynchronous, so the loop idles the main looper in 10 ms steps, at most 500 times.
        final int[] published = {-1};
        adapter.getFilter().filter(query, count -> published[0] = count);
        for (int i = 0; i < 500 && published[0] < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(published[0], adapter.getItemCount());
        return published[0];
    }

    @Test
    public void queryMatchesNamesOrNumbersOnceAndEmptyShowsAll() {
        MyConstants.forwardToDataList.clear();
        MyConstants.forwardToDataList.add(manager("E200", "Omar Saleh"));
        MyConstants.forwardToDataList.add(manager("E300", "Huda Nasser"));
        MyConstants.forwardToDataList.add(manager("A1234", "Salem E3"));
        AdminForwardToAdapter adapter = new AdminForwardToAdapter(RuntimeEnvironment.getApplication(),
                MyConstants.forwardToDataList, data -> { });

        // "  SAL " is trimmed and lower-cased, then matches Omar Saleh and Salem E3.
        assertEquals(2, filter(adapter, "  SAL "));
        // Only E200 contains e2; no name does.
        assertEquals(1, filter(adapter, "e2"));
        // "E3" is both Salem's name and Huda's number: each entry once.
        assertEquals(2, filter(adapter, "e3"));
        // Matches inside A1234, so numbers are searched by substring, not only by prefix.
        assertEquals(1, filter(adapter, "123"));
        assertEquals(0, filter(adapter, "zz"));
        // An empty query gives all three entries back.
        assertEquals(3, filter(adapter, ""));
    }
}
