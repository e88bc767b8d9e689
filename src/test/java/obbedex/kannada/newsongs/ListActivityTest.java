/*
 * Robolectric tests for a category's video list screen, fed by the local feed server through the
 * JVM proxy. A shared opener launches the screen with label and title extras, then idles until the
 * screen has settled. Other checks read the on-device table directly to prove what was stored, and
 * count Volley dispatcher threads to prove the request queue is reused and shut down. The
 * remaining tests cover empty and failed answers, row taps, and the two string helpers.
 */
package obbedex.kannada.newsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import obbedex.kannada.newsongs.comm.CustomVolleyRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest extends FeedTestBase {

    static ListActivity open(String label) throws InterruptedException {
        return openController(label).get();
    }

    static ActivityController<ListActivity> openController(String label) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("label", label).putExtra("title", "Songs of " + label);
        // setup() drives the activity through create, start and resume before the wait begins.
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class, intent).setup();
        TextView noVid = controller.get().findViewById(R.id.no_vid);
        ListView list = controller.get().findViewById(R.id.listView);
        // Any of three outcomes ends the wait: a filled list, empty-message text, or a toast.
        // idleUntil gives up after ten seconds either way.
        idleUntil(() -> list.getCount() > 0 || noVid.length() > 0 || ShadowToast.shownToastCount() > 0);
        return controller;
    }

    static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Volley runs four NetworkDispatcher threads per request queue by default, so counting new
        // dispatchers counts new queues.
        threads.removeIf(thread -> !(thread instanceof NetworkDispatcher));
        return threads;
    }

    static long stored(String where) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("PersonDB", Context.MODE_PRIVATE, null);
        // where is pasted in as a raw SQL selection. The result is the number of matching rows in
        // the app's table.
        return DatabaseUtils.queryNumEntries(db, "master_data_one", where);
    }

    @Test
    public void showsAndStoresTheVideosOfTheCategory() throws Exception {
        ListActivity activity = open("love");
        assertEquals("Songs of love", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ninna Nodalu", ((TextView) row.findViewById(R.id.listTitle)).getText());
        assertEquals("lv0000001", ((TextView) row.findViewById(R.id.listCnt)).getText());
        assertEquals("Mungaru", ((TextView) row.findViewById(R.id.listPO)).getText());
        // The row is given a width of 480 pixels and laid out before it is reused for position 1,
        // whose thumbnail is expected to still show the placeholder resource.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        ImageView thumbnail = list.getAdapter().getView(1, row, list).findViewById(R.id.imageView1);
        assertEquals(R.drawable.notice_dr, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        // The stored link keeps the feed's ':~~:' suffix, while the row text shows only the part
        // before it. New rows are stored unread, with read_stat 'N'.
        assertEquals(1, stored("category='love' and link='lv0000001:~~:hd' and title2='Mungaru' and read_stat='N'"));

        // Deleting one stored row and then advancing the clock two minutes checks that a later
        // reload brings the category back to two rows.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("PersonDB", Context.MODE_PRIVATE, null)
                .delete("master_data_one", "link='lv0000002'", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        idleUntil(() -> stored("category='love'") == 2);
        assertEquals(2, stored("category='love'"));
        // The home button is expected to finish the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadsUseOneRequestQueueThatEndsWithTheScreen() throws Exception {
        // Creating the image singleton first puts its queue's threads in the earlier set, so only
        // threads the screen creates are counted as added.
        CustomVolleyRequest.getInstance(RuntimeEnvironment.getApplication());
        Set<Thread> earlier = volleyThreads();
        ActivityController<ListActivity> controller = openController("love");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Set<Thread> added = volleyThreads();
        added.removeAll(earlier);
        // Exactly four new dispatchers means the screen made one queue and kept it across reloads
        // during the two minutes.
        assertEquals(4, added.size());

        // Destroying the screen must stop those threads and leave nothing scheduled on the main
        // looper, so no reload can fire afterwards.
        controller.pause().stop().destroy();
        for (Thread thread : added) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void openingDeletesAllButFavourites() throws Exception {
        open("love");
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("PersonDB", Context.MODE_PRIVATE, null);
        // A favourite row has category 'favo' and a fav_dt value. Opening another category must
        // delete every other category's rows but keep this one.
        db.execSQL("INSERT INTO master_data_one (title,link,category,fav_dt) VALUES ('Kept','fv1','favo','20260101')");
        open("folk");
        assertEquals(0, stored("category='love'"));
        assertEquals(1, stored("category='favo'"));
        assertEquals(1, stored("category='folk'"));
    }

    @Test
    public void emptyMalformedAndFailedAnswers() throws Exception {
        // The devotional label and an unknown label each give an empty list, and each has its own
        // message text, compared character for character.
        assertEquals("No video availabel now", ((TextView) open("devotional").findViewById(R.id.no_vid)).getText());
        assertEquals("No video available now", ((TextView) open("unknown").findViewById(R.id.no_vid)).getText());
        // An unreachable proxy port makes the load fail, so the error toast shows. The finally
        // block restores the server port for the other tests.
        useProxyPort(1);
        try {
            open("love");
            assertEquals("Network Connection Error", ShadowToast.getTextOfLatestToast());
        } finally {
            useProxyPort(server.getPort());
        }
    }

    @Test
    public void tapOnVideoOpensThePlayerOrToastsOffline() throws Exception {
        ListActivity activity = open("love");
        ListView list = activity.findViewById(R.id.listView);
        // Tapping the second row must pass that row's title, video id and movie, plus the screen's
        // title and category, to the player screen.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity21.class.getName(), started.getComponent().getClassName());
        assertEquals("Songs of love", started.getStringExtra("app_title"));
        assertEquals("Hrudaya Geethe", started.getStringExtra("title"));
        assertEquals("lv0000002", started.getStringExtra("y_url"));
        assertEquals("love", started.getStringExtra("category"));
        assertEquals("Preethi", started.getStringExtra("movie"));

        // With no active network, a tap starts nothing and only shows the toast.
        MainActivityTest.goOffline(activity);
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Network Connection Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void betweenStringsAndStandardJson() {
        // Expects the text between the start and end markers, or up to the end of the string when
        // the end marker is absent. The third case, which has no start marker, pins the exact
        // result 'gh'.
        assertEquals(" [1] ", ListActivity.getBetweenStrings("x[CDATA[ [1] //]]y", "[CDATA[", "//]]"));
        assertEquals(" [1]", ListActivity.getBetweenStrings("x[CDATA[ [1]", "[CDATA[", "//]]"));
        assertEquals("gh", ListActivity.getBetweenStrings("abcdefgh//]]", "[CDATA[", "//]]"));
        // Quoted objects lose their surrounding quotes and the trailing escaped CR LF is dropped,
        // which turns a list of quoted objects into a plain JSON array.
        assertEquals("[{\"a\":1},{\"b\":2}]",
                ListActivity.convertStandardJSONString("[\"{\"a\":1}\",\"{\"b\":2}\"]\\r\\n"));
    }
}
