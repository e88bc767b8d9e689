/*
 * Robolectric tests for the player screen, which reads its rows from the same on-device table that
 * the list screen fills. Each test seeds that table through store, then launches the screen with
 * fixed title, video, category and movie extras. The checks cover cueing the video and listing the
 * category, switching videos on a tap, and leaving fullscreen on back. They also cover ordering
 * favourites by date and the two paths for a failed initialisation.
 */
package obbedex.kannada.newsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity21Test {

    static void store(String title, String link, String category, String favDate) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("PersonDB", Context.MODE_PRIVATE, null);
        // CREATE TABLE IF NOT EXISTS lets seeding run before the app has built the table, and
        // leaves an existing table and its rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS master_data_one(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title VARCHAR,title2 VARCHAR,link VARCHAR,read_stat CHAR(1),category VARCHAR,fav_dt VARCHAR);");
        db.execSQL("INSERT INTO master_data_one (title,title2,link,read_stat,category,fav_dt) VALUES (?,?,?,'N',?,?)",
                new Object[]{title, "Movie " + title, link, category, favDate});
    }

    static MainActivity21 open(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity21.class)
                .putExtra("app_title", "Love Songs").putExtra("title", "Ninna Nodalu").putExtra("y_url", "lv0000001")
                .putExtra("category", category).putExtra("movie", "Mungaru");
        return Robolectric.buildActivity(MainActivity21.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cuesTheVideoAndListsTheCategory() {
        // Thirty-one rows go into one category, but the list is expected to hold thirty, so the
        // screen caps it at 30 items. The folk row must not appear.
        for (int i = 0; i < 31; i++) {
            store("Song " + i, "lv" + i + ":~~:hd", "love", "");
        }
        store("Other", "fk1", "folk", "");
        MainActivity21 activity = open("love");
        // yPlayer is cast to the fragment's Player type, which exposes the cued video id and the
        // fullscreen flag.
        YouTubePlayerFragment.Player player = (YouTubePlayerFragment.Player) activity.yPlayer;
        assertEquals("Love Songs", activity.getSupportActionBar().getTitle());
        assertEquals("Ninna Nodalu", text(activity, R.id.mainTitle));
        assertEquals("Mungaru", text(activity, R.id.mainMovie));
        assertEquals("lv0000001", player.getCuedVideo());

        ListView list = activity.findViewById(R.id.listView);
        assertEquals(30, list.getCount());
        // The title at position 3 is read rather than assumed, since the screen decides the order
        // of the seeded rows.
        String title = (String) list.getItemAtPosition(3);
        assertTrue(list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3));
        assertEquals(title, text(activity, R.id.mainTitle));
        assertEquals("Movie " + title, text(activity, R.id.mainMovie));
        // Seeded links have the form 'lv<i>:~~:hd', and 'Song ' is five characters long. So
        // substring(5) recovers i, and the cued id is the link before ':~~:'. For example, title
        // 'Song 7' gives 'lv7'.
        assertEquals("lv" + title.substring(5), player.getCuedVideo());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesFullscreenBeforeClosing() {
        store("Song", "lv1", "love", "");
        MainActivity21 activity = open("love");
        YouTubePlayerFragment.Player player = (YouTubePlayerFragment.Player) activity.yPlayer;
        activity.findViewById(R.id.fullscreen).performClick();
        assertTrue(player.isFullscreen());
        // The first back press only leaves fullscreen. The second one finishes the screen.
        activity.onBackPressed();
        assertFalse(player.isFullscreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouritesAreNewestFirstAndNeedADate() {
        // Rows are inserted out of order. Favourites must come back newest fav_dt first, and the
        // row with an empty fav_dt is left out.
        store("First", "f1", "favo", "20260101");
        store("Third", "f3", "favo", "20260301");
        store("Undated", "f0", "favo", "");
        store("Second", "f2", "favo", "20260201");
        ListView list = open("favo").findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        assertEquals("Third", list.getItemAtPosition(0));
        assertEquals("Second", list.getItemAtPosition(1));
        assertEquals("First", list.getItemAtPosition(2));
    }

    @Test
    public void failedInitialisationShowsDialogOrToast() {
        store("Song", "lv1", "love", "");
        MainActivity21 activity = open("love");
        // SERVICE_MISSING is a user-recoverable result, so a dialog is shown. INTERNAL_ERROR is
        // not, so it falls back to a toast naming the result.
        activity.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("There was an error initializing the YoutubePlayer (INTERNAL_ERROR)", ShadowToast.getTextOfLatestToast());
    }
}
