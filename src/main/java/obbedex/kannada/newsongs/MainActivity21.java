/*
 * Plays a YouTube video passed in through the intent extras and lists up to 30 more rows from the
 * local master_data_one table beneath it. onCreate reads the extras and fills four parallel lists
 * from one SQLite query, then hands them to CompleteListAdapter. Tapping a row reads that row's
 * own text views back and cues its video in the same player. The player arrives later in
 * onInitializationSuccess, which stores it in yPlayer, so row taps and the fullscreen button
 * depend on that callback having run. The fullScreen flag, kept up to date by the player's
 * listener, decides whether Back leaves fullscreen or closes the screen.
 */
package obbedex.kannada.newsongs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import obbedex.kannada.newsongs.comm.CompleteListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity21 extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    ActionBar actionBar;
    TextView mainTitle, mainMovie;
    CardView card_fav;
    ImageView fav_img;
    int max_id = 0;
    private List<String> mItems,pItems,tItems;
    private List<String> cItems;
    private ListView listView;
    private CompleteListAdapter mListAdapter;
    private SQLiteDatabase db;
    // true while the player is in fullscreen mode
    boolean fullScreen;
    /**
     * y_url is handed straight to cueVideo, so it holds a YouTube video ID rather than a full
     * address. title, y_url and movie are overwritten on each row tap, so they always describe the
     * video now cued.
     */
    String y_url,title,movie,timeStamp,category,app_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main21);

        // getExtras() and the category extra must both be non-null, or category.equals below
        // throws. A null title or movie only shows as empty text.
        Bundle extras = getIntent().getExtras();
        category = extras.getString("category");
        app_title = extras.getString("app_title");
        title = extras.getString("title");
        y_url = extras.getString("y_url");
        movie = extras.getString("movie");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        timeStamp = sdf.format(new Date());

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(app_title);
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // The database handle lives as long as the activity and is closed in onDestroy.
        db=openOrCreateDatabase("PersonDB", Context.MODE_PRIVATE, null);

        mainTitle = (TextView) findViewById(R.id.mainTitle);
        mainTitle.setText(title);

        mainMovie = (TextView) findViewById(R.id.mainMovie);
        mainMovie.setText(movie);

        YouTubePlayerFragment youTubePlayerFragment=(YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);

        // initialize returns at once and later calls back onInitializationSuccess or
        // onInitializationFailure on this activity. The key is the fixed prefix joined with the
        // api_k string resource.
        youTubePlayerFragment.initialize("YOUR_API_KEY_PREFIX" + this.getResources().getString(R.string.api_k), this);

        listView = (ListView) findViewById(R.id.listView);
        mItems = new ArrayList<>();
        cItems = new ArrayList<>();
        pItems = new ArrayList<>();
        tItems = new ArrayList<>();

        String selectQuery = "";
        String[] selectArgs = null;

        // The favourites list ignores the passed category. It takes rows filed under 'favo' that
        // have a non-empty fav_dt, oldest first, and at most 30 of them ("limit 0,30" means offset
        // 0, count 30).
        if(category.equals("favo")) {
            selectQuery = "SELECT title,read_stat,id,link,title2 FROM master_data_one where category='favo' and fav_dt <> '' ORDER BY fav_dt ASC limit 0,30";
        } else {
            // Other categories bind the value as a parameter and get up to 30 rows in a new random
            // order each time the screen opens.
            selectQuery = "SELECT title,read_stat,id,link,title2 FROM master_data_one where category=? ORDER BY RANDOM() ASC limit 0,30";
            selectArgs = new String[]{category};
        }

        Cursor c = db.rawQuery(selectQuery,selectArgs);
        if (c.moveToFirst()) {
            do {

                // Each row is inserted at index 0, so the list shows rows in reverse query order.
                // For example, fav_dt values 1, 2, 3 appear as 3, 2, 1, which puts the newest
                // favourite first. All four lists grow in step, so one index names the same row in
                // each. A NULL column becomes the text "null" through String.valueOf.
                mItems.add(0,String.valueOf(c.getString(0)));
                cItems.add(0,String.valueOf(c.getString(3)));
                pItems.add(0,String.valueOf(c.getString(2)));
                tItems.add(0,String.valueOf(c.getString(4)));
            } while (c.moveToNext());
        }
        c.close();
        // The adapter takes the titles, links, ids and title2 lists in that order after the
        // activity; the ids are not shown in rows.
        mListAdapter = new CompleteListAdapter(MainActivity21.this, mItems, cItems, pItems, tItems);
        listView.setAdapter(mListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The tapped video is read back from the row's text views, not from the lists, so
                // listCnt must hold the bare video ID that CompleteListAdapter writes there.
                TextView mlistTitle = (TextView) view.findViewById(R.id.listTitle);
                title = mlistTitle.getText().toString();

                TextView mlistCnt = (TextView) view.findViewById(R.id.listCnt);
                y_url = mlistCnt.getText().toString();

                TextView mlistMovie = (TextView) view.findViewById(R.id.listPO);
                movie = mlistMovie.getText().toString();

                if(y_url!=null) {
                    try {
                        // The header text changes only after cueVideo returns. If cueVideo throws,
                        // for example while yPlayer is still null, the exception is caught and the
                        // previous title and movie stay on screen.
                        yPlayer.cueVideo(y_url);

                        mainTitle.setText(title);
                        mainMovie.setText(movie);

                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    /**
     * Takes a View, the signature of an XML onClick handler, and acts on the player stored by
     * onInitializationSuccess.
     */
    public void fullScreen(View view) {
        // when fullscreen is pressed
        yPlayer.setFullscreen(true);
    }

    /**
     * Set only in onInitializationSuccess, and null until then.
     */
    YouTubePlayer yPlayer;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {

        // With these flags the player manages screen orientation itself when fullscreen toggles,
        // and turning the device to landscape always enters fullscreen.
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);

        player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

        // track whether the player is in fullscreen mode
        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                fullScreen = b;
            }
        });
        // player has been set can use
        yPlayer = player;
        // A restored player already holds its earlier video and position, so the intent's video is
        // cued only on a fresh start. cueVideo prepares the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(y_url); //  to cue up a video to play in the future pass the videoId to the cueVideo method.
        }
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
                // When video is in the processes of being loaded
            }
            @Override
            public void onLoaded(String s) {
            }
            @Override
            public void onAdStarted() {

            }
            @Override
            public void onVideoStarted() {
            }
            @Override
            public void onVideoEnded() {
                // Rewinding and then pausing leaves the finished video ready to replay from the
                // start.
                player.seekToMillis(0);
                player.pause();
                yPlayer.setFullscreen(false); //  leave fullscreen when the video ends
            }
            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
            }
        });
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Errors the user can resolve get the library's dialog with request code 1. All other
        // failures only show a long toast naming the result.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            String error = String.format("There was an error initializing the YoutubePlayer (%1$s)", youTubeInitializationResult.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up just finishes this activity and returns to whatever screen launched it.
                finish(); //  it will close just the current activity
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in onCreate; the query cursor was already closed there.
        db.close();
    }

    @Override
    public void onBackPressed() {

        //leave fullscreen when back is pressed and current mode is fullscreen
        if (fullScreen) {
            // The first Back press only exits fullscreen. A second press, once the listener has
            // set fullScreen to false, closes the activity.
            yPlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }
}
