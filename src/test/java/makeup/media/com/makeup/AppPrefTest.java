/*
 * Checks that AppPref values written through one instance are read back by the static getters
 * after a second instance is made, and that clearPref resets them: a missing string reads as a
 * single space and a missing boolean as false.
 */
package makeup.media.com.makeup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPrefTest {

    @Test
    public void keepsValuesAcrossInstancesUntilCleared() {
        AppPref appPref = new AppPref(RuntimeEnvironment.getApplication());
        assertEquals(" ", AppPref.getString(AppPref.SLIDERLIST));
        appPref.setString(AppPref.SLIDERLIST, "{}");
        appPref.setBoolean(AppPref.NEW, true);

        AppPref again = new AppPref(RuntimeEnvironment.getApplication());
        assertEquals("{}", AppPref.getString(AppPref.SLIDERLIST));
        assertTrue(AppPref.getBoolean(AppPref.NEW));

        // Cleared through the second instance, yet the static getters see it.
        again.clearPref();
        assertEquals(" ", AppPref.getString(AppPref.SLIDERLIST));
        assertFalse(AppPref.getBoolean(AppPref.NEW));
    }
}
