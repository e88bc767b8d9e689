/*
 * Runs the app as a launcher would, under Robolectric against the local feed server, and prints
 * the category rows it shows. The launcher activity is found through the package manager's launch
 * intent, so it follows the manifest rather than a fixed class.
 */
package obbedex.kannada.newsongs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here: launches the manifest's launcher activity under Robolectric against the
 * feed replacement and prints the category rows it then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends FeedTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // setup() drives create, start and resume. The wait that follows lets the feed answer fill
        // the list, for up to ten seconds.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() > 0);
        System.out.println(activity.getTitle() + ": " + rows.getChildCount() + " categories");
        // Each printed line holds a row's title, second title and label, separated by bars.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.title2)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.label)).getText());
        }
    }
}
