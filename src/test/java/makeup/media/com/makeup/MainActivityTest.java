/*
 * Tests MainActivity against WebServiceStub serving stubs/server. It covers both lists being shown
 * and kept in AppPref, the kept lists being shown while the server is down, a slider tap opening a
 * PLAY_LINK, and a grid tap starting FullScreenActivity with the item and the whole list.
 * FullScreenActivityTest shares the Server rule and the static start and tapGridCell helpers.
 */
package makeup.media.com.makeup;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import makeup.media.com.makeup.Helper.DATum;
import stub.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The web service's stand-in on a free port, with the app pointed at it. */
    static class Server extends ExternalResource {
        WebServiceStub stub;

        @Override
        protected void before() throws IOException {
            // Port 0 binds a free port, so each test gets its own server.
            stub = new WebServiceStub(new File("stubs/server"), 0);
            // Both addresses name the same endpoint, so slider and grid receive one catalogue;
            // they are set before any activity starts because MainActivity's background thread
            // reads them.
            Constants.SLIDER = Constants.ListImage = stub.address() + "api/Makeup.php";
        }

        @Override
        protected void after() {
            stub.stop();
        }

        String address() {
            return stub.address();
        }
    }

    @Rule
    public Server server = new Server();

    /** Starts the launcher and lets its reads finish. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At most 100 rounds of 50 ms. When kept lists exist, onCreate fills both adapters from
        // them at once, so this can return before the fresh read arrives.
        for (int i = 0; i < 100 && (activity.grid.getAdapter() == null || activity.slider.getAdapter() == null
                || AppPref.getString(AppPref.MainListImage).equals(" ")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void showsAndKeepsTheListsThatTheServiceAnswers() throws Exception {
        MainActivity activity = start();
        // The catalogue has four entries, and both lists get all four because both addresses point
        // at one endpoint.
        assertEquals(4, activity.slider.getAdapter().getCount());
        assertEquals(4, activity.grid.getAdapter().getItemCount());
        assertTrue(AppPref.getString(AppPref.SLIDERLIST).contains("Violet Eyes"));
        assertTrue(AppPref.getString(AppPref.MainListImage).contains("gold.png"));
    }

    @Test
    public void showsTheKeptListsWhenTheServiceCantBeReached() throws Exception {
        AppPref appPref = new AppPref(RuntimeEnvironment.getApplication());
        // The kept JSON uses the service's upper-case keys; the grid list's second entry has only
        // an ID, yet it still counts as a cell.
        appPref.setString(AppPref.SLIDERLIST, "{\"DATA\":[{\"ID\":\"7\",\"NAME\":\"Kept\",\"IMG\":\"kept.png\"}]}");
        String keptList = "{\"DATA\":[{\"ID\":\"7\",\"NAME\":\"Kept\",\"IMG\":\"kept.png\"},{\"ID\":\"8\"}]}";
        appPref.setString(AppPref.MainListImage, keptList);
        // With the server stopped, read returns null and Gson parses null to null, so showSlider
        // and showGrid return false and the kept values are not overwritten.
        server.stub.stop();

        MainActivity activity = start();
        // start() exits at once here because the kept lists fill the adapters; this wait lets the
        // failing reads finish before checking they changed nothing.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.slider.getAdapter().getCount());
        assertEquals(2, activity.grid.getAdapter().getItemCount());
        assertEquals(keptList, AppPref.getString(AppPref.MainListImage));

        // The kept slider item has no PLAY_LINK: its tap opens nothing.
        activity.slider.findViewById(R.id.imagetemp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sliderTapOpensThePlayLink() throws Exception {
        MainActivity activity = start();
        // findViewById returns the first imagetemp among the pager's inflated pages, whose
        // PLAY_LINK the test expects.
        activity.slider.findViewById(R.id.imagetemp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=makeup.media.com.rose", intent.getDataString());
    }

    /** Taps a grid cell as a user would and answers the intent that it starts. */
    static Intent tapGridCell(MainActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a cell not laid out, so position must
        // be one the grid has bound.
        RecyclerView.ViewHolder cell = activity.grid.findViewHolderForAdapterPosition(position);
        cell.itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridTapOpensThePictureFullScreen() throws Exception {
        Intent intent = tapGridCell(start(), 1);
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("ID"));
        assertEquals("Violet Eyes", intent.getStringExtra("name"));
        assertEquals(server.address() + "images/violet.png", intent.getStringExtra("Wallpaper"));
        // The whole list of four travels with the intent, alongside the tapped item.
        assertEquals(4, intent.<DATum>getParcelableArrayListExtra("images").size());
        assertEquals("2", intent.<DATum>getParcelableExtra("image").iD);
    }
}
