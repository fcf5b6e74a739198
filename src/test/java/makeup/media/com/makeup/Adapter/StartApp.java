/*
 * Runs the app end to end under Robolectric and asserts nothing. It serves stubs/server through
 * WebServiceStub and sets the makeup.domain system property to that server's api/ address. It then
 * launches whatever activity the package manager reports as the launcher, waits for both
 * main-screen adapters, and prints each slider page and grid cell.
 */
package makeup.media.com.makeup.Adapter;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import makeup.media.com.makeup.Helper.DATum;
import makeup.media.com.makeup.Helper.SliderImageWebservice;
import makeup.media.com.makeup.R;
import stub.WebServiceStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (surefire's default includes skip it; the README runs it by name): starts
 * the web service's stand-in from stubs/server, points the app at it with the makeup.domain
 * setting, starts the launcher activity under Robolectric, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Uses port 0 unless the stub.port system property gives one, so address() must be read
        // after construction to learn the bound port.
        WebServiceStub server = new WebServiceStub(new File("stubs/server"), Integer.getInteger("stub.port", 0));
        System.setProperty("makeup.domain", server.address() + "api/");
        System.out.println("web service stand-in at " + server.address());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent rather than MainActivity.class, so the activity
        // the manifest marks as launcher is the one started; asSubclass throws ClassCastException
        // if it is not an AppCompatActivity.
        Class<? extends AppCompatActivity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class);
        AppCompatActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewPager slider = activity.findViewById(R.id.slider);
        RecyclerView grid = activity.findViewById(R.id.grid);
        // Polls at most 200 times 50 ms, about ten seconds: the fresh lists are posted to the main
        // looper from a background thread, and idle() is what runs that posted work here.
        for (int i = 0; i < 200 && (slider.getAdapter() == null || grid.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before printing, because printing only reads what the adapters already hold.
        server.stop();
        if (slider.getAdapter() == null || grid.getAdapter() == null) {
            System.out.println("the lists did not come");
            return;
        }

        System.out.println(activity.getClass().getSimpleName() + " shows:");
        int page = 0;
        // These casts assume the launcher installed Mainslider and gridimageadapter, whose slider
        // and images fields hold the parsed DATA entries.
        for (SliderImageWebservice.DATum item : ((Mainslider) slider.getAdapter()).slider) {
            System.out.println("  slider page " + page++ + ": " + item.nAME + "  " + item.iMG + "  (opens " + item.pLAYLINK + ")");
        }
        int cell = 0;
        for (DATum item : ((gridimageadapter) grid.getAdapter()).images) {
            System.out.println("  grid cell " + cell++ + ": " + item.nAME + "  " + item.iMG);
        }
    }
}
