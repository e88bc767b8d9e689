/*
 * Robolectric tests for the launcher screen that lists the feed's categories, plus helpers that
 * other tests reuse. launchLoaded starts the screen and waits for rows. tap sends a real down and
 * up pair so that clicks go through the gesture path. goOffline clears the active network. settle
 * drives the drawer animation by idling and drawing. The tests cover row order and text, failed
 * loads, empty feeds, title splitting, online and offline taps, the drawer items and the rating
 * fallback.
 */
package obbedex.kannada.newsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import obbedex.kannada.newsongs.comm.CategoryAdapter;
import obbedex.kannada.newsongs.comm.CategoryModel;
import obbedex.kannada.newsongs.comm.ParseJSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends FeedTestBase {

    static MainActivity launchLoaded() throws InterruptedException {
        // Rows appear only after the feed answer is delivered on the main looper, hence the wait
        // after setup.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() > 0);
        return activity;
    }

    static void tap(View parent, View child) {
        // getLeft and getTop are relative to the parent, so this is the child's centre in the
        // coordinates the parent dispatches in.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up events share the same point and are 50 ms apart, which stays inside the
        // tap region and well short of a long press, so the gesture detector reports a single tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void goOffline(Context context) {
        // A null active network info is exactly what Connectivity.isConnected treats as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets the drawer's slide run: it advances on each draw of the window. */
    static void settle(Activity activity) {
        // Sixty rounds of 20 ms give the slide 1.2 seconds of clock time to finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Drawing into a 1x1 bitmap is enough to run the draw pass that moves the slide
            // forward.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCategoriesInReverseFeedOrder() throws Exception {
        MainActivity activity = launchLoaded();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // The sample feed gives three rows. Per the test name they appear in reverse feed order,
        // so row 0 holds the feed's last entry.
        assertEquals(3, rows.getChildCount());
        assertEquals("Devotional", text(rows.getChildAt(0), R.id.title));
        assertEquals("Bhakthi geethe", text(rows.getChildAt(0), R.id.title2));
        assertEquals("love", text(rows.getChildAt(2), R.id.label));
        // Once the load finishes, the progress bar is hidden and the main layout is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sProgressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void failedLoadOpensNoConnActivity() throws Exception {
        // Port 1 makes the load fail. The screen is then expected to finish and start the
        // no-connection screen.
        useProxyPort(1);
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            idleUntil(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals(NoConnActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            useProxyPort(server.getPort());
        }
    }

    @Test
    public void feedWithoutEntriesGivesNoRows() {
        // A feed object with no entry list yields a zero-length titles array. titles is static, so
        // it reflects the last parse.
        new ParseJSON("{\"feed\":{}}").parseJSON();
        assertEquals(0, ParseJSON.titles.length);
    }

    @Test
    public void categoryTitleWithEmptyOrMissingFieldsBindsBlanks() {
        // The title splits on ':~~:' into a title, a second title and a label. An empty third
        // part, or missing parts, bind as empty strings.
        RecyclerView.Adapter adapter = new CategoryAdapter(Arrays.asList(
                new CategoryModel("Folk Songs:~~:Janapada:~~:", ""), new CategoryModel("Folk Songs", "")));
        // The FrameLayout serves only as the parent for inflation. Both rows use view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Janapada", text(holder.itemView, R.id.title2));
        assertEquals("", text(holder.itemView, R.id.label));
        adapter.bindViewHolder(holder, 1);
        assertEquals("Folk Songs", text(holder.itemView, R.id.title));
        assertEquals("", text(holder.itemView, R.id.title2));
    }

    @Test
    public void tapOnCategoryOpensItsList() throws Exception {
        MainActivity activity = launchLoaded();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // Row 1 is the folk category. The started intent carries its label and the first part of
        // its title.
        tap(rows, rows.getChildAt(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("folk", started.getStringExtra("label"));
        assertEquals("Folk Songs", started.getStringExtra("title"));
    }

    @Test
    public void offlineTapToastsAndOpensNothing() throws Exception {
        MainActivity activity = launchLoaded();
        // Going offline after the load makes the tap show a toast instead of opening the list.
        goOffline(activity);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        tap(rows, rows.getChildAt(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Network Connection Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerTogglesAndItsItemsWork() throws Exception {
        MainActivity activity = launchLoaded();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The home button opens the drawer, and the drawer's home item closes it again.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Rate starts a view intent for the store page. Share wraps a plain-text intent in a
        // chooser.
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=obbedex.kannada.newsongs", rate.getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(activity.getString(R.string.app_name)));
        assertEquals("http://play.google.com/store/apps/details?id=obbedex.kannada.newsongs",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToWebPageWithoutStoreApp() throws Exception {
        MainActivity activity = launchLoaded();
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=obbedex.kannada.newsongs"));
        // Only the web store page resolves, to a registered browser. With activity checks on, an
        // unresolved intent throws, so rateApp has to fall back to the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.rateApp();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
