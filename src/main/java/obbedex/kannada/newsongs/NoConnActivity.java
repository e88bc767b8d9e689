/*
 * Shown while the device has no network. It checks Connectivity.isConnected at once, then every 5
 * seconds, and also whenever the retry button is pressed. As soon as a check succeeds it opens
 * MainActivity and finishes itself. The polling runnable and the button share one Handler and the
 * cont context, so whichever succeeds first removes the pending runnable.
 */
package obbedex.kannada.newsongs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import obbedex.kannada.newsongs.comm.Connectivity;

public class NoConnActivity extends AppCompatActivity {
    Button retryBtn;
    private Context cont;
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_conn);

        retryBtn = (Button) findViewById(R.id.btnMockBtn_1);

        // Kept as a field so the anonymous runnable and click listener, where "this" is not the
        // activity, can pass the activity to the connectivity check.
        cont = this;

        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // get the status of network connectivity every 5 seconds
        handler = new Handler();
        // The runnable reschedules itself every 5000 ms until connected, then removes any pending
        // copy before leaving; leaving the screen removes it too.
        runnable = new Runnable() {
            public void run() {
                if(Connectivity.isConnected(cont)) {
                    handler.removeCallbacks(this);
                    Intent intent = new Intent(NoConnActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Each failed run schedules exactly one further run, so at most one copy waits
                    // in the handler.
                    handler.postDelayed(this, 5*1000);
                }
            }
        };

        // post runs the first check on the next main-loop pass, without the 5 second delay.
        handler.post(runnable);

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual retry does the same check and, once connected, cancels the polling runnable.
                if(Connectivity.isConnected(cont)) {
                    handler.removeCallbacks(runnable);
                    Intent intent = new Intent(NoConnActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A failed manual check leaves the polling running.
                    Toast.makeText(getApplicationContext(), "Network Connection Error", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
}
