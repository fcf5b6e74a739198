/*
 * Tests FullScreenActivity opened from a real grid tap on MainActivity. It covers paging with the
 * prev and next buttons up to ThankyouActivity and home, and queuing downloads through
 * DownloadManager with a toast that reflects the network state. It also covers asking for
 * WRITE_EXTERNAL_STORAGE before a download on API 28 and before sharing, sharing the shown page's
 * picture through a picker, and writing an ImageView's bitmap to Downloads/temp.jpeg. Each test
 * gets its own WebServiceStub through the Server rule.
 */
package makeup.media.com.makeup;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import makeup.media.com.makeup.Helper.DATum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {
    /**
     * Reuses MainActivityTest's rule, so the Constants addresses point at this test's server
     * before open() starts MainActivity.
     */
    @Rule
    public MainActivityTest.Server server = new MainActivityTest.Server();

    /** Opens grid cell position from the main screen, its intent passed through a Parcel as the system does. */
    static FullScreenActivity open(int position) throws Exception {
        Intent tapped = MainActivityTest.tapGridCell(MainActivityTest.start(), position);
        // Writing the intent to a Parcel and reading it back marshals its extras, so the DATum
        // items must survive real parcelling; setExtrasClassLoader lets the unparcelled extras
        // find the DATum class when they are read.
        Parcel parcel = Parcel.obtain();
        tapped.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(DATum.class.getClassLoader());
        // setup() drives the activity through create, start and resume, so its views and pager are
        // ready on return.
        return Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
    }

    @Test
    public void pagerOpensOnTheTappedItemPassedWholeAndItsButtonsMove() throws Exception {
        // Position 2 is the third of the four catalogue items, so prev and next both have room to
        // move.
        FullScreenActivity activity = open(2);
        DATum item = activity.getIntent().getParcelableExtra("image");
        assertArrayEquals(new String[]{"3", "Peach Blush", server.address() + "images/peach.png"},
                new String[]{item.iD, item.nAME, item.iMG});
        // images carries the whole list, not only the tapped item, so index 3 is the last entry.
        assertEquals("Gold Glow", activity.images.get(3).nAME);
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertEquals(2, activity.viewPager.getCurrentItem());
        // From 2, prev gives 1; two nexts then give 3, the last page.
        activity.prevbt.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.nextbt.performClick();
        activity.nextbt.performClick();
        assertEquals(3, activity.viewPager.getCurrentItem());
        ShadowActivity shadow = shadowOf(activity);
        // Reaching the last page starts nothing; only a next tap past it starts ThankyouActivity.
        assertEquals(null, shadow.getNextStartedActivity());

        activity.nextbt.performClick();
        Intent thanks = shadow.getNextStartedActivity();
        assertEquals(ThankyouActivity.class.getName(), thanks.getComponent().getClassName());
        // Built from the started intent to check that its text view shows R.string.thank_you.
        Activity thankyou = Robolectric.buildActivity(ThankyouActivity.class, thanks).setup().get();
        assertEquals(thankyou.getString(R.string.thank_you),
                ((TextView) thankyou.findViewById(R.id.thankyou)).getText().toString());

        // The home button starts MainActivity.
        activity.homebt.performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadEnqueuesThePageThatShows() throws Exception {
        FullScreenActivity activity = open(0);
        // One next from page 0 shows page 1, so the download must take the showing page (Violet
        // Eyes) rather than the page the activity opened on.
        activity.nextbt.performClick();
        activity.dwnldbt.performClick();

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse(server.address() + "images/violet.png"), shadowOf(request).getUri());
        assertEquals("Violet Eyes", shadowOf(request).getTitle());
        // The destination is the public Pictures folder under MakeUP, with the item name as the
        // file name.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakeUP/Violet Eyes"),
                new File(shadowOf(request).getDestination().getPath()));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each round sets both WIFI and MOBILE info: in the first round only MOBILE is connected,
        // in the second neither is, and the toast must match.
        for (boolean connected : new boolean[]{true, false}) {
            for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
                shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true,
                        connected && type == ConnectivityManager.TYPE_MOBILE ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
            }
            activity.dwnldbt.performClick();
            assertEquals(connected ? "Download Complete" : "Try Again & Check Your Internet \n Wallpaper is not Download",
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void downloadOnAndroid9AsksForStorageFirstAndReplaysOnAGrant() throws Exception {
        FullScreenActivity activity = open(0);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P (28) to take the permission path; it is a static field shared by
        // later tests, hence the restore in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            activity.dwnldbt.performClick();
            // Nothing is queued while the permission is only being asked for.
            assertEquals(0, shadowOf(downloads).getRequestCount());
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A grant reported through onRequestPermissionsResult replays the held download, so
            // one request appears.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(1, shadowOf(downloads).getRequestCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void shareAsksForStorageAndADenialSaysSo() throws Exception {
        FullScreenActivity activity = open(0);
        activity.sharebt.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request code must be the activity's own constant, which the result handler later
        // matches.
        assertEquals(activity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // With a denial, the handler shows this toast instead of sharing.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cannot use this feature without requested permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePictureOfThePageThatShows() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        for (String app : new String[]{"com.instagram.android", "com.example.mail"}) {
            ComponentName component = new ComponentName(app, app + ".Share");
            shadowOf(packages).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(packages).addIntentFilterForActivity(component, filter);
        }
        FullScreenActivity activity = open(0);
        activity.nextbt.performClick();
        activity.sharebt.performClick();
        // The grant must be in place before the result is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = null;
        // The picker starts only after the picture has been fetched and written, so this sleeps
        // and idles in turn, up to 200 × 50 ms.
        for (int i = 0; i < 200 && picker == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            picker = shadow.getNextStartedActivityForResult();
        }
        assertNotNull(picker);
        assertEquals(Intent.ACTION_PICK_ACTIVITY, picker.intent.getAction());
        // The request code 1 is what the result in receiveResult is matched against; the two
        // initial intents are the two registered packages.
        assertEquals(1, picker.requestCode);
        assertEquals(2, picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "temp.jpeg");
        // temp.jpeg in Downloads must hold the picture of the showing page, checked by the colour
        // of pixel 0,0.
        assertEquals(Color.parseColor("#7E57C2"), BitmapFactory.decodeFile(picture.getPath()).getPixel(0, 0));

        // Picking the first registered package yields an intent aimed at it that carries
        // temp.jpeg's file Uri.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setComponent(new ComponentName("com.instagram.android", "com.instagram.android.Share")));
        Intent instagram = shadow.getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(Uri.fromFile(picture), instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        // Picking the other package yields a plain ACTION_SEND with the same file plus the app's
        // store page as EXTRA_TEXT.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.Share")));
        Intent other = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertEquals("com.example.mail", other.getPackage());
        assertEquals(Uri.fromFile(picture), other.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=makeup.media.com.makeup",
                other.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageViewPictureIsWrittenToDownloads() throws Exception {
        FullScreenActivity activity = open(0);
        // A 4×4 bitmap filled red is set directly, so the result does not depend on any server
        // image.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        activity.imageview.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));

        // getLocationBitmapUri writes the view's drawable to Downloads/temp.jpeg and returns that
        // file's Uri.
        Uri uri = activity.getLocationBitmapUri(activity.imageview);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "temp.jpeg"),
                new File(uri.getPath()));
        assertEquals(Color.RED, BitmapFactory.decodeFile(uri.getPath()).getPixel(0, 0));
    }
}
