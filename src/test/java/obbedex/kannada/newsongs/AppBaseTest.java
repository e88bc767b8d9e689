/*
 * Robolectric tests for the shared drawer and feed-loading helper, run on a loaded main screen
 * against the local feed server. One test opens the drawer, checks that the rate item starts
 * nothing under this wiring, and checks that the home item closes the drawer. The other checks
 * that a loaded feed is logged under the URL tag, and that an unreachable proxy produces the
 * network error toast.
 */
package obbedex.kannada.newsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import obbedex.kannada.newsongs.comm.AppBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppBaseTest extends FeedTestBase {

    @Test
    public void drawerHomeClosesTheDrawer() throws Exception {
        MainActivity activity = MainActivityTest.launchLoaded();
        new AppBase(activity, activity).drawerActivity();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START);
        MainActivityTest.settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Under this helper's wiring, the rate item is expected to start no activity at all.
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        MainActivityTest.settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void loadDataLogsTheAnswerOrToasts() throws Exception {
        MainActivity activity = MainActivityTest.launchLoaded();
        AppBase base = new AppBase(activity, activity);
        base.loadData(activity.getString(R.string.home_url) + "/folk/?alt=json", "");
        idleUntil(() -> !ShadowLog.getLogsForTag("URL").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("URL").get(0).msg.contains("Haadu Haadu"));

        // Nothing listens on port 1, so the request fails and the error path runs. The finally
        // block points the proxy back at the feed server so later tests still load.
        useProxyPort(1);
        try {
            base.loadData(activity.getString(R.string.home_url) + "/folk/?alt=json", "");
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Network Connection Error", ShadowToast.getTextOfLatestToast());
        } finally {
            useProxyPort(server.getPort());
        }
    }
}
