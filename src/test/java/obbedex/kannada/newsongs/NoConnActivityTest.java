/*
 * Robolectric tests for the no-connection screen, which polls the network and also has a retry
 * button. Each test saves the online network info, clears it, and later restores it to switch
 * connectivity back on. The first test checks that the screen stays and toasts while offline, then
 * opens the main screen by itself once online. The second checks that both back and a successful
 * retry end the polling.
 */
package obbedex.kannada.newsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NoConnActivityTest {

    @Test
    public void staysWhileOfflineAndOpensMainActivityOnceConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NoConnActivity activity = Robolectric.setupActivity(NoConnActivity.class);
        activity.findViewById(R.id.btnMockBtn_1).performClick();
        assertEquals("Network Connection Error", ShadowToast.getTextOfLatestToast());
        // Five seconds of idle time let the polling run while still offline. The screen must stay
        // open and start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is restored, a poll within five seconds must open the main screen and
        // finish this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pollingEndsWithBackOrRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<NoConnActivity> left = Robolectric.buildActivity(NoConnActivity.class).setup();
        // Back on one instance and a successful retry on another must each stop that instance's
        // polling, so idling afterwards starts nothing more from either.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        NoConnActivity retried = Robolectric.setupActivity(NoConnActivity.class);

        shadowOf(cm).setActiveNetworkInfo(online);
        retried.findViewById(R.id.btnMockBtn_1).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(retried).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        assertNull(shadowOf(retried).getNextStartedActivity());
    }
}
