/*
 * Helper that an activity creates with itself and a context, so it can share two chores: sending a
 * one-off HTTP GET through Volley and wiring up the navigation drawer in the activity's layout.
 * drawerActivity looks up drawer_layout and nav_view by ID, so it must be called after the
 * activity's content view is set.
 */
package obbedex.kannada.newsongs.comm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import obbedex.kannada.newsongs.R;

public class AppBase {
    private Context context;
    private Activity activity;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    public AppBase(Context con, Activity act){
        this.context = con;
        this.activity = act;
    }

    public void loadData(String url, final String red_url) {
        // A new RequestQueue is created on every call. The request runs in the background, and
        // Volley calls both listeners back on the main thread.
        RequestQueue queue = Volley.newRequestQueue(context);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is only logged, and "" + response turns a null body
                        // into the text "null".
                        Log.e("URL", "" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure, whatever its cause, shows the same long toast.
                Toast.makeText(context.getApplicationContext(), "Network Connection Error", Toast.LENGTH_LONG).show();
            }
        });

// Add the request to the RequestQueue.
        queue.add(stringRequest);

    }
    public void drawerActivity(){
        final Activity act = activity;
        drawerLayout = (DrawerLayout)act.findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(act, drawerLayout,R.string.Open,  R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toggle's indicator match whether the drawer is currently open.
        drawerToggle.syncState();
        NavigationView nv = (NavigationView)act.findViewById(R.id.nav_view);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener(){
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch(item.getItemId()) {
                    // Home only closes the drawer at the start edge and returns false, so the item
                    // is not marked as selected. Every other item returns true, which marks it as
                    // selected with no further action.
                    case R.id.nav_home:
                        DrawerLayout closeDW = (DrawerLayout)act.findViewById(R.id.drawer_layout);
                        closeDW.closeDrawer(GravityCompat.START);
                        break;
                    default:
                        return true;
                }
                return false;
            }
        });
    }
}
