/*
 * Builds the home screen: a navigation drawer with home, rate and share entries, and a list of
 * categories read from a feed. onCreate starts one Volley request; its response goes to showJSON,
 * which runs ParseJSON and copies the static ParseJSON.titles and ParseJSON.icons arrays into
 * catList for CategoryAdapter. A failed request replaces this screen with NoConnActivity. Tapping
 * a category, when Connectivity reports a network, opens ListActivity with the row's label and
 * title, the two extras ListActivity reads.
 */
package obbedex.kannada.newsongs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.sdk.adsbase.StartAppSDK;

import obbedex.kannada.newsongs.comm.AppBase;
import obbedex.kannada.newsongs.comm.CategoryAdapter;
import obbedex.kannada.newsongs.comm.CategoryModel;
import obbedex.kannada.newsongs.comm.Connectivity;
import obbedex.kannada.newsongs.comm.ParseJSON;
import obbedex.kannada.newsongs.comm.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    AppBase baseObj;
    /**
     * Handed to CategoryAdapter, so showJSON adds to this same list and then notifies the adapter.
     */
    private List<CategoryModel> catList = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    ProgressBar sProgressBar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    LinearLayout mainLayout;

    private Context cont;

    private FirebaseAnalytics mFirebaseAnalytics;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        StartAppSDK.init(this, getString(R.string.app_id), false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);




        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerActivity();

        sProgressBar = (ProgressBar) findViewById(R.id.sProgressBar);
        mainLayout=(LinearLayout)findViewById(R.id.mainLayout);
        cont = this;

        // Started before the adapter is created below; Volley delivers the response on the main
        // thread only after onCreate returns, so categoryAdapter is set by the time showJSON runs.
        loadData(getResources().getString(R.string.home_url)+"/category/?alt=json&max-results=100","category");



        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        categoryAdapter = new CategoryAdapter(catList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // The category key is read from the tapped row's label view and sent as "label";
                // ListActivity builds its own feed URL from it.
                String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
                String label = ((TextView) view.findViewById(R.id.label)).getText().toString();

                if (Connectivity.isConnected(cont)) {
                    Intent i = new Intent(MainActivity.this, ListActivity.class);
                    i.putExtra("label",""+label);
                    i.putExtra("title",""+title);
                    startActivity(i);

                }
                else {
                    Toast.makeText(getApplicationContext(), "Network Connection Error", Toast.LENGTH_LONG).show();
                }

            }
        }));

    }




private void loadData(final String URL,final String cat){
    // A new queue is made on each call; onCreate calls this once, so requestQueue is set before
    // onDestroy stops it.
    requestQueue = Volley.newRequestQueue(this);
    StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            showJSON(response,cat);
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley error, including a timeout, opens NoConnActivity and finishes this
            // screen, so back does not return to an empty list.
            Intent i = new Intent(MainActivity.this, NoConnActivity.class);
            startActivity(i);
            finish();
        }
    });

    // The cache is cleared and this request is not cached, so each launch reads the category feed
    // from the network.
    requestQueue.getCache().clear();
    stringRequest.setShouldCache(false);
    requestQueue.add(stringRequest);
}

    private void showJSON(String json,String category){
        try{
            // parseJSON fills static arrays on ParseJSON, so the results are read from the class
            // rather than from pj.
            ParseJSON pj = new ParseJSON(json);
            pj.parseJSON();
            // The loop walks backwards, so categories are shown in the reverse of the feed order.
            // Each call appends to catList without clearing it.
            for(int i=ParseJSON.titles.length-1;i>=0;i--) {

                // ParseJSON.icons must have at least as many entries as titles; a shorter array
                // throws ArrayIndexOutOfBoundsException, which the NullPointerException handler
                // does not catch.
                String str = ParseJSON.titles[i];
                String[] arrOfStr = str.split(":~~:");

                // ""+ turns the icon entry into a String, so a null entry becomes the text "null".
                CategoryModel ml = new CategoryModel(ParseJSON.titles[i],""+ParseJSON.icons[i]);
                catList.add(ml);

            }
            categoryAdapter.notifyDataSetChanged();
            // The progress bar is hidden and the list shown only on success; on a
            // NullPointerException, such as a null titles array, the toast appears and the
            // progress bar stays.
            sProgressBar.setVisibility(View.INVISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), "Network Connection Error", Toast.LENGTH_LONG).show();
        }
    }



    //drawer_activity_code
    public void drawerActivity(){
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // R.string.Open and R.string.Close describe opening and closing the drawer for
        // accessibility; syncState sets the toggle icon to match the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.Open, R.string.Close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Also set in onCreate; the up button it enables is what drawerToggle handles in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView nv = (NavigationView)findViewById(R.id.nav_view);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            public boolean onNavigationItemSelected(MenuItem item)
            {
                switch(item.getItemId())
                {
                    // Home only closes the drawer, since this screen is home.
                    case R.id.nav_home:
                        break;

                    case R.id.nav_rate:
                        rateApp();
                        break;

                    case R.id.nav_share:
                        shareApp();
                        break;
                    // Unknown ids return true at once and leave the drawer open; handled ids close
                    // it and return false, so NavigationView does not mark them as selected.
                    default:
                        return true;
                }
                ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return false;
            }
        });


    }

    public void rateApp()
    {
        // The market scheme opens an installed store app; when no activity handles it,
        // startActivity throws ActivityNotFoundException and the web page opens instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The store opens in a separate task that is dropped from the activity history once the
        // user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the options menu be shown.
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The toggle consumes the home button press and opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue that loadData created in onCreate.
        requestQueue.stop();
    }


    public void shareApp()
    {
        // Shares plain text through a chooser titled "Share via": the app name in the subject and
        // the store link as the body.
        String post_url="http://play.google.com/store/apps/details?id=" + getPackageName();
        String post_title = getResources().getString(R.string.app_name);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,post_title+" (Open it in Google Play Store to Download the Application)");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, post_url);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }




}
