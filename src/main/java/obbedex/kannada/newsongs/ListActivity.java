/*
 * Shows one category's feed as a refreshable list and records each item in a local SQLite table.
 * onCreate opens the database, builds the feed URL from the "label" extra, binds four parallel
 * string lists to CompleteListAdapter, then deletes every stored row whose category is not "favo".
 * After layout, a posted task runs loadData and starts scheduleSync, which repeats loadData every
 * two minutes; swiping down runs loadData once more. loadData fetches the page with Volley, cuts a
 * JSON array out of it, refills the lists and inserts items whose category and link pair is not
 * yet stored. onDestroy stops the timer, cancels requests and closes the database.
 */
package obbedex.kannada.newsongs;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import obbedex.kannada.newsongs.comm.CompleteListAdapter;
import obbedex.kannada.newsongs.comm.Connectivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends AppCompatActivity {

    /**
     * The activity itself, kept so the anonymous click listener can pass it to
     * Connectivity.isConnected.
     */
    private Context cont;
    private ListView listView;
    private CompleteListAdapter mListAdapter;
    /**
     * The four lists are parallel: index i of each belongs to the same row, so they are added to
     * and cleared together. The adapter was built with these list objects, so loadData changes
     * them in place and then calls notifyDataSetChanged.
     */
    private List<String> mItems;
    private List<String> cItems;
    private List<String> tItems;
    private List<String> pItems;
    String category;
    String app_title;
    TextView no_vid;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String timeStamp;
    /**
     * Read when filling pItems and in the error listener; nothing in this class assigns it after
     * this initial 0.
     */
    int max_id=0;
    private SQLiteDatabase db;
    int notif_cnt=0;
    private RequestQueue requestQueue;
    /**
     * Created during construction on the main thread, so the delayed reloads in scheduleSync also
     * run on the main thread and can touch views directly.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Opened first because the delete at the end of onCreate and every loadData call use db.
        createDatabase();



        Bundle ext = getIntent().getExtras();
        // The activity must be started with extras; getExtras returns null otherwise and this line
        // throws. MainActivity passes both "label" and "title".
        category= ext.getString("label");

        app_title = ext.getString("title");
        cont = this;

        ActionBar actionBar = getSupportActionBar();
        // showing the back button in action bar
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Changing ActionBar color
        actionBar.setTitle(app_title);
        actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.colorPrimary)));



        // Gives 14 digits, year down to second, in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        timeStamp = df.format(new Date());


        String homeURL = getResources().getString(R.string.home_url);
        no_vid=(TextView)findViewById(R.id.no_vid);


        // Because true is ignored, this call has no effect and does not touch mSwipeRefreshLayout,
        // which is assigned only further down.
        setRefreshActionButtonState(true);
        // For a category "x" this is home_url + "/x/?alt=json&max-results=2"; the same string is
        // reused by every reload.
        final String url =homeURL+ "/" + category + "/?alt=json&max-results=2";


        listView = (ListView) findViewById(R.id.listView);

        mItems = new ArrayList<String>();
        cItems = new ArrayList<String>();
        pItems = new ArrayList<String>();
        tItems = new ArrayList<String>();

        // The lists are passed in the order they are filled by loadData: ti values, li values,
        // max_id values, mv values.
        mListAdapter = new CompleteListAdapter(this,mItems,cItems,pItems,tItems);
        listView.setAdapter(mListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Values are read back from the tapped row's views rather than from the lists, so
                // they are whatever the adapter placed in listTitle, listCnt and listPO.
                String title = ((TextView) view.findViewById(R.id.listTitle)).getText().toString();
                String yUrl = ((TextView) view.findViewById(R.id.listCnt)).getText().toString();
                String movie = ((TextView) view.findViewById(R.id.listPO)).getText().toString();

                if (Connectivity.isConnected(cont)) {
                   Intent i = new Intent(ListActivity.this, MainActivity21.class);
                    // The ""+ prefix turns a null value, such as a missing app_title or category,
                    // into the text "null".
                    i.putExtra("app_title",""+app_title);
                    i.putExtra("title",""+title);
                    i.putExtra("y_url",""+yUrl);
                    i.putExtra("category",""+category);
                    i.putExtra("movie",""+movie);
                    startActivity(i);

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Network Connection Error",
                            Toast.LENGTH_LONG).show();
                }


            }
        });


        // SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // Set the colors used in the progress animation
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green,
                R.color.blue,
                R.color.red);


        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);



        // post defers the first load until the layout is attached, so setRefreshing(true) shows
        // the spinner. It also runs after onCreate returns, so the delete below has already
        // removed non-favourite rows before any insert.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
               mSwipeRefreshLayout.setRefreshing(true);
                loadData(url,category);
                // Only this call starts the two-minute loop; the swipe listener below reloads once
                // without arming another timer.
                scheduleSync(url,category);
            }
        });


        // Set the refresh listener
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture has already shown the spinner; loadData's callbacks turn it
                // off.
                loadData(url,category);
            }
        });

        // Delete every stored item except favourites
        String sql = "Delete from master_data_one WHERE category <>  ?";
        // Runs during onCreate, before the posted first load, so each visit starts with only rows
        // whose category is "favo" and loadData then re-adds the current feed items.
        SQLiteStatement statement = db.compileStatement(sql);
        statement.bindString(1, "favo");
        statement.executeUpdateDelete();
        statement.close();
    }






    protected void createDatabase() {
        // PersonDB is private to the app and created on first use.
        db = this.openOrCreateDatabase("PersonDB", MODE_PRIVATE, null);

        // IF NOT EXISTS keeps existing rows when this runs on every onCreate; read_stat holds one
        // character and fav_dt is stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS master_data_one(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title VARCHAR,title2 VARCHAR,link VARCHAR,read_stat CHAR(1),category VARCHAR,fav_dt VARCHAR);");
    }




    /**
     * Schedules a reload every 120000 ms, which is two minutes, and re-arms itself each time, so
     * once started it repeats until the screen is destroyed.
     */
    private void scheduleSync( final String url,final String category)
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(url,category);
scheduleSync(url,category);
            }
        }, 120000);
    }




    /**
     * Only false is acted on; the spinner is switched on elsewhere, by setRefreshing(true) in the
     * posted task or by the swipe gesture itself.
     */
    public void setRefreshActionButtonState(final boolean refreshing)
    {
        if(!refreshing)
        {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Returns the text between the first textFrom and the next textTo after it. If textFrom is
     * missing, indexOf gives -1 and the cut starts at textFrom.length() minus one. If textTo is
     * missing, substring throws, the error is printed and the text after textFrom is returned.
     */
    public static String getBetweenStrings(String text,String textFrom, String textTo){
        String result = "";
        try {
            int posFrom = text.indexOf(textFrom);

            // Example: text "a[CDATA[xyz//]]b" with textFrom "[CDATA[" and textTo "//]]" gives
            // posFrom 1 and result "xyz//]]b" here, then posTo 3 and finally "xyz".
            result = text.substring(posFrom + textFrom.length(), text.length());
            int posTo = result.indexOf(textTo);

            result = result.substring(0, posTo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }


    public static String convertStandardJSONString(String data_json) {
        // The regex matches the four literal characters backslash, r, backslash, n and removes
        // them; real line breaks are kept.
        data_json = data_json.replaceAll("\\\\r\\\\n", "");
        // These three replacements unwrap objects stored as quoted strings: "a":"{...}", becomes
        // "a":{...}, by dropping the quote before an opening brace and after a closing one.
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");
        return data_json;
    }




    private void loadData(final String URL, final String category) {
        // Created once and reused, so the first, periodic and swipe reloads share one queue that
        // onDestroy can cancel and stop.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

// The JSON array is taken from between the "[CDATA[" and "//]]" markers of the page.
String jsonText=getBetweenStrings(response,"[CDATA[","//]]");
                        // Every backslash is removed, including escape backslashes inside string
                        // values.
                        jsonText=jsonText.replace("\\","");
                        JSONArray jsonArray;
                        try {
                             jsonArray = new JSONArray(jsonText);
                            // The message view is blanked when the array has items and shows the
                            // no-video text when it has none.
                            if(jsonArray.length()>0)
                            { no_vid.setText(""); }
                            else
                            { no_vid.setText("No video availabel now"); }




                            // Clearing only when items arrived means an empty array keeps the
                            // previous rows on screen instead of blanking the list.
                            if(jsonArray.length()>0)
                            {
                                mItems.clear();
                                cItems.clear();
                                pItems.clear();
                                tItems.clear();
                            }







                            // Each element needs string fields ti, li and mv; a missing one throws
                            // JSONException, which ends the loop and leaves the lists holding only
                            // the rows added before it.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jo = jsonArray.getJSONObject(i);
                                mItems.add(i, jo.getString("ti"));
                                cItems.add(i, jo.getString("li"));
                                // Every row of one response gets the same value, the current
                                // max_id.
                                pItems.add(i, String.valueOf(max_id));
                                tItems.add(i, jo.getString("mv"));

                                // A row counts as already stored only when both category and link
                                // match, so the same link under another category is still
                                // inserted.
                                String selectQuery = "Select count(*) from master_data_one where category=? and link = ?";
                                SQLiteStatement statement = db.compileStatement(selectQuery);
                                statement.bindString(1, category);
                                statement.bindString(2, jo.getString("li"));
                                long count  = statement.simpleQueryForLong();
                                statement.close();
                                // New rows start with read_stat "N" and an empty fav_dt.
                                if(count<=0L) {

                                    String sql = "INSERT INTO master_data_one (title,title2,link,read_stat,category,fav_dt) VALUES (?,?,?,?,?,?)";
                                    SQLiteStatement statement1 = db.compileStatement(sql);
                                    statement1.bindString(1, jo.getString("ti"));
                                    statement1.bindString(2, jo.getString("mv"));
                                    statement1.bindString(3, jo.getString("li"));
                                    statement1.bindString(4, "N");
                                    statement1.bindString(5, category);
                                    statement1.bindString(6, "");
                                    statement1.executeInsert();
                                    statement1.close();


                                }


                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            no_vid.setText("No video available now");
                        }

                        // Runs after both a successful parse and a parse failure, so the list
                        // redraws and the spinner stops either way.
                        mListAdapter.notifyDataSetChanged();
setRefreshActionButtonState(false);

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        setRefreshActionButtonState(false);
                        // The toast appears only while max_id is 0; otherwise a failed load just
                        // stops the spinner.
                        if(max_id==0) {
                            Toast.makeText(getApplicationContext(),
                                    "Network Connection Error",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // The cache is cleared and caching is turned off so every pull-to-refresh fetches fresh
        // data; every call shares the screen's one request queue.
        requestQueue.getCache().clear();
        stringRequest.setShouldCache(false);
        // The tag is this activity, which lets onDestroy cancel exactly the requests this screen
        // queued.
        stringRequest.setTag(this);
         requestQueue.add(stringRequest);


    }







    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to the
        // screen that started this one.
        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked; go home
          finish();
          return true;
        } else {
          return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks ends the scheduleSync loop; without it the runnable would keep
        // reloading and re-arming after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (requestQueue != null) {
            // Volley gives cancelled requests no callbacks, so no late response touches the closed
            // database or released views.
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        // Closed last, after the timer and the requests that write to it are stopped.
        db.close();
    }
}
