package makeup.media.com.makeup;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import makeup.media.com.makeup.Helper.DATum;
import stub.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    WebServiceStub server;

    @Before
    public void startServer() throws Exception {
        server = new WebServiceStub(new File("stubs/server"), 0);
        Constants.SLIDER = Constants.ListImage = server.address() + "api/Makeup.php";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher and lets its reads finish. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertEquals(4, activity.slider.getAdapter().getCount());
        assertEquals(4, activity.grid.getAdapter().getItemCount());
        assertTrue(AppPref.getString(AppPref.SLIDERLIST).contains("Violet Eyes"));
        assertTrue(AppPref.getString(AppPref.MainListImage).contains("gold.png"));
    }
}
