/*
 * Shows a full-screen, swipeable gallery of the DATum items passed in the launch intent, starting
 * on the item whose iD matches the passed ID, with a banner ad and an interstitial ad. The buttons
 * step pages, go home, download the current image through DownloadManager into Pictures/MakeUP, or
 * share it. Sharing fetches the decoded bitmap through Fresco, writes it to a temp file in
 * Downloads, keeps that file's Uri in the uri field, and opens an activity picker.
 * onActivityResult turns the picked app into an ACTION_SEND carrying that Uri. When write
 * permission is missing, the clicked action records itself in redirectFlag, and
 * onRequestPermissionsResult replays that button's click once permission is granted.
 */
package makeup.media.com.makeup;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import makeup.media.com.makeup.Helper.DATum;

public class FullScreenActivity extends AppCompatActivity {
    /**
     * onCreate replaces this list with the intent's "images" extra, and the adapter and every
     * button index into it by pager position. If that extra is absent, the list becomes null and
     * the first images.size() call throws.
     */
    ArrayList<DATum> images = new ArrayList<DATum>();
    ViewPager viewPager;
    ImageView imageview;
    Intent launchIntent;
    ImageView prevbt, homebt, dwnldbt, sharebt, nextbt;
    TextView text;
    String link;
    String id;
    String name;
    Bitmap myBitmap;
    /**
     * The subfolder under the public Pictures directory, used both for the mkdir check and for the
     * download destination path.
     */
    String DIR_NAME = "MakeUP";
    protected int curruntPosition, pageSelected;
    AdView adView;
    InterstitialAd mInterstitialAd;
    /**
     * Becomes true once the interstitial finishes loading, and nothing in the code shown sets it
     * back. The download and share buttons try to show the ad only while it is set, and
     * showInterstitial's own isLoaded check makes the final decision.
     */
    boolean adFlag = false;


    private void showInterstitial() {
        // A call made before the ad has loaded, or after it has been shown, does nothing, so
        // callers need no extra guard.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws. That is why this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);


        //AdView
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest1);

        // onAdLoaded is the only callback overridden, so a failed load leaves adFlag false and the
        // buttons never try to show the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adFlag = true;
            }

        });

        viewPager = findViewById(R.id.viewpager);
        prevbt = findViewById(R.id.prevbt);
        homebt = findViewById(R.id.homebt);
        dwnldbt = findViewById(R.id.dwnldbt);
        sharebt = findViewById(R.id.sharebt);
        nextbt = findViewById(R.id.nextbt);
        imageview = findViewById(R.id.imageview);
        text = findViewById(R.id.text);
        //setting giddyup font
        Typeface typeface = Typeface.createFromAsset(getAssets(), "GiddyupStd.ttf");
        text.setTypeface(typeface);

        launchIntent = getIntent();
        id = launchIntent.getStringExtra("ID");
        link = launchIntent.getStringExtra("Wallpaper");
        name = launchIntent.getStringExtra("name");
        images = launchIntent.getParcelableArrayListExtra("images");

        final ImagePagerAdapter adapter = new ImagePagerAdapter(FullScreenActivity.this, images);

        viewPager.setAdapter(adapter);


        // Opens on the item whose iD equals the passed ID. With no match, the pager stays at
        // position 0.
        for (int i = 0; i < images.size(); i++) {
            // A null passed ID never equals anything, so the pager stays at 0. An item whose own
            // iD is null would throw here instead.
            if (images.get(i).iD.equals(id)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // These two fields are only written here. The buttons read
                // viewPager.getCurrentItem() directly.
                curruntPosition = position;
                if (curruntPosition == position) {
                    pageSelected = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

        prevbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the target index, so on page 0 the requested -1 becomes 0 and
                // the button does nothing.
                viewPager.setCurrentItem(getItem(-1), true);
            }
        });

        homebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MainActivity is started without finishing this one, so back navigation
                // returns here.
                Intent i2 = new Intent(FullScreenActivity.this, MainActivity.class);
                startActivity(i2);
            }
        });

        dwnldbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is shown, but the download still goes ahead underneath it,
                // because nothing waits for the ad to close.
                if (adFlag)
                    showInterstitial();
                // Android 6 to 9 need write permission for the public Pictures folder; without it
                // this only asks, and the download restarts from onRequestPermissionsResult once
                // granted.
                redirectFlag = "save";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        && ContextCompat.checkSelfPermission(FullScreenActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    return;
                }
                // The index is read here, after the permission check, so a replayed click from
                // onRequestPermissionsResult downloads whatever page is showing at that moment.
                int pos = viewPager.getCurrentItem();
                String url = images.get(pos).iMG;
                Log.e("imageurl name", images.get(pos).iMG + "     " + images.get(pos).nAME);
                // The item name is both the notification title and the file name under
                // Pictures/MakeUP, so two items that share a name target the same destination.
                String title = images.get(pos).nAME;

                File direct = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + DIR_NAME + "/");

                // mkdir creates only the last path segment, so this works only because the public
                // Pictures directory already exists.
                if (!direct.exists()) {
                    direct.mkdir();
                    Log.d("note", "dir created for first time");
                }

                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);

                // The download may use wifi or mobile data but not roaming, and the MIME type is
                // set to image/jpeg whatever the server returns.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false)
                        .setTitle(title)
                        .setMimeType("image/jpeg") // Your file type. You can use this code to download other file types also.
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + DIR_NAME + File.separator + title);

                // The returned download id is not kept. The system service carries on with the
                // transfer after this activity goes away.
                dm.enqueue(request);

                // The toast that follows reflects only whether wifi or mobile data is connected at
                // enqueue time, not whether the download has finished.
                NetworkInfo wifi = ((ConnectivityManager) getSystemService(
                        CONNECTIVITY_SERVICE)).getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI);

                NetworkInfo mobile = ((ConnectivityManager) getSystemService(
                        CONNECTIVITY_SERVICE)).getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE);

                // devices without wifi or mobile data report null for that network type
                if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
                    Toast.makeText(FullScreenActivity.this, "Download Complete", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FullScreenActivity.this, "Try Again & Check Your Internet \n Wallpaper is not Download", Toast.LENGTH_LONG).show();
                }

            }
        });

        sharebt.setOnClickListener(new View.OnClickListener() {
            // These two fields are kept on the listener object and replaced on each click, so they
            // always hold the most recent request and pipeline.
            public ImageRequest imageRequest;
            public ImagePipeline imagePipeline;

            @Override
            public void onClick(View view) {
                if (adFlag)
                    showInterstitial();
                try {
                    redirectFlag = "bitmap";
                    // Unlike download, share checks write permission on every API level. Below
                    // Android 6 the permission is granted at install time, which is why the
                    // request branch is limited to M and above.
                    if (ContextCompat.checkSelfPermission(FullScreenActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    } else {
                        // The dialog cannot be cancelled, so every path after this must call
                        // dismissDialog: the result callback, the failure callback and the catch
                        // block all do.
                        PleaseWaitShow();
                        // Shares whatever page is showing now, as the download does.
                        imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(images.get(viewPager.getCurrentItem()).iMG))
                                .setAutoRotateEnabled(true)
                                .build();

                        imagePipeline = Fresco.getImagePipeline();

                        // Passing the listener as the caller context only tags the request; the
                        // decoded image arrives through the subscriber below.
                        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);

                        // With CallerThreadExecutor, the callbacks run on whichever thread
                        // delivers the result, with no hop to another thread.
                        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                            @Override
                            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                                dismissDialog();

                                // onNewResultImpl can fire for intermediate results, so only the
                                // finished, non-null bitmap is used. The bitmap is written to the
                                // file before dataSource.close(), because it stays valid only
                                // until the data source releases its reference.
                                if (dataSource.isFinished() && bitmap != null) {
                                    Log.d("Bitmap", "has come");
                                    getLocationBitmapUri(bitmap);
                                    dataSource.close();

                                    // uri is the field set by getLocationBitmapUri, null if
                                    // writing failed.
                                    if (uri != null) {
                                        String appPackageName = getPackageName();
                                        final List<Intent> targetShareIntents = new ArrayList<Intent>();

                                        Intent shareIntent = new Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
                                        final List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

                                        if (!resInfos.isEmpty()) {
                                            // Each matching app gets a bare intent targeted at its
                                            // package. Together these become the picker's initial
                                            // entries.
                                            for (ResolveInfo info : resInfos) {
                                                Intent targetIntent = new Intent(Intent.ACTION_SEND);
                                                targetIntent.setType("image/*");
                                                String packageName = info.activityInfo.packageName.toLowerCase();
                                                targetIntent.setPackage(packageName);
                                                targetShareIntents.add(targetIntent);
                                            }

                                            Intent chooserIntent = new Intent();
                                            // ACTION_PICK_ACTIVITY returns the chosen app as the
                                            // result Intent instead of launching it. Request code
                                            // 1 is what onActivityResult matches on. If no app
                                            // matched, no picker opens and the share ends
                                            // silently.
                                            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
                                            chooserIntent.putExtra(Intent.EXTRA_INTENT, shareIntent);
                                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Intent[0]));
                                            startActivityForResult(chooserIntent, 1);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailureImpl(DataSource dataSource) {
                                dismissDialog();
                                if (dataSource != null) {
                                    dataSource.close();
                                }
                            }
                        }, CallerThreadExecutor.getInstance());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }
        });

        nextbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the last page, the thank-you screen is started, and the setCurrentItem call
                // below still runs. Its index of size() is clamped to the last page, so this
                // activity stays on the back stack.
                if (viewPager.getCurrentItem() == images.size() - 1) {
                    Intent i = new Intent(FullScreenActivity.this, ThankyouActivity.class);
                    startActivity(i);
                }
                viewPager.setCurrentItem(getItem(+1), true);
            }
        });
    }


    /**
     * Adds the offset to the current page without any bounds check; ViewPager clamps out-of-range
     * results.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }


    /**
     * Shared between the share subscriber, which writes it, and onActivityResult, which reads it.
     * It keeps the last written temp file until the next share.
     */
    private Uri uri;

    /**
     * Reads the bitmap from the view's drawable. The cast needs a BitmapDrawable, and a
     * ClassCastException would not be caught, since only IOException is handled. The result is
     * returned without touching the uri field.
     */
    public Uri getLocationBitmapUri(ImageView v) {
        try {

            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // A fixed file name in the public Downloads directory, so each call overwrites the
            // previous file.
            File file = new File(sdCard, "temp" + ".jpeg");
            file.getParentFile().mkdirs();
            FileOutputStream outStream = new FileOutputStream(file);
            int quality = 90;

            BitmapDrawable b = (BitmapDrawable) v.getDrawable();
            b.getBitmap().compress(Bitmap.CompressFormat.PNG, quality, outStream);

            outStream.close();
            return Uri.fromFile(file);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // writes the bitmap to a temp file and stores its uri in the uri field
    public Uri getLocationBitmapUri(Bitmap bitmap) {
        // On IOException the uri field is cleared, so no earlier file is shared.
        try {

            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The same fixed temp file as the ImageView overload, so each share overwrites the
            // last one.
            File file = new File(sdCard, "temp" + ".jpeg");
            file.getParentFile().mkdirs();
            FileOutputStream outStream = new FileOutputStream(file);
            int quality = 90;

            // PNG is lossless, so compress ignores the quality value of 90. The bytes written are
            // PNG whatever the file name says.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outStream);

            outStream.close();
            uri = Uri.fromFile(file);
        } catch (IOException ex) {
            ex.printStackTrace();
            uri = null;
        }
        return uri;
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // data is the Intent of the app picked in the activity picker. Its component gives the
        // package that the real send is addressed to.
        if (requestCode == 1 && data != null) {
            if (data.getComponent() != null && !TextUtils.isEmpty(data.getComponent().flattenToShortString())) {
                String packageName = data.getComponent().getPackageName();
                if (packageName.equals("com.instagram.android")) {
                    if (uri != null) {
                        Intent infoDialogInstagram = new Intent();
                        infoDialogInstagram.setAction(Intent.ACTION_SEND);
                        infoDialogInstagram.setType("image/*");
                        infoDialogInstagram.setPackage("com.instagram.android");
                        infoDialogInstagram.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(infoDialogInstagram);
                    }
                } else {
                    if (uri != null) {
                        String appPackageName = getPackageName();
                        Intent infoDialogShare = new Intent();
                        infoDialogShare.setAction(Intent.ACTION_SEND);
                        infoDialogShare.setType("*/*");
                        // The send is pinned to the picked package, so it goes straight to that
                        // app without a second chooser.
                        infoDialogShare.setPackage(data.getComponent().getPackageName());
                        infoDialogShare.putExtra(Intent.EXTRA_STREAM, uri);
                        infoDialogShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
                        startActivity(infoDialogShare);
                    }
                }
            }
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Each call creates a new dialog and overwrites the reference. A dialog that is still open
     * from an earlier call can then no longer be reached by dismissDialog.
     */
    public void PleaseWaitShow() {
        progressDialog = new ProgressDialog(FullScreenActivity.this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    public void dismissDialog() {
        // The null check covers a dismiss that comes before any dialog has been created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Request code 102 identifies this permission request in onRequestPermissionsResult; any other
     * code falls through the switch unhandled.
     */
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    /**
     * Holds "save" or "bitmap", set by the button that asked for permission, and is empty until
     * then.
     */
    String redirectFlag = "";

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (redirectFlag.equals("save")) {
                        dwnldbt.performClick();
                    } else if (redirectFlag.equals("bitmap")) {
                        sharebt.performClick();
                    }
                } else {
                    // Any denial, or a cancelled request with empty result arrays, lands here, and
                    // the action is dropped.
                    Toast.makeText(FullScreenActivity.this, "Cannot use this feature without requested permission", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Builds one page per DATum from the swipezoom layout. The inflated root view is also the
     * page's key object, which is why isViewFromObject and destroyItem cast it to LinearLayout, so
     * that layout's root must be a LinearLayout.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        SimpleDraweeView touchview;
        private ArrayList<DATum> image_resorces;
        private LayoutInflater layoutInflater;
        private Context ctx;

        public ImagePagerAdapter(Context ctx, ArrayList<DATum> image_resorces) {
            this.image_resorces = image_resorces;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            // The page count follows the list given to the constructor, so a null list throws
            // here.
            return image_resorces.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.swipezoom, container, false);

            // The touchview field is overwritten for every page created, so it refers to the most
            // recently built page, not necessarily the visible one.
            touchview = view.findViewById(R.id.touchview);
            Log.e(">>>>>>", "DDD>" + image_resorces.get(position).iD);

            // Fresco loads and caches the image from iMG.
            touchview.setImageURI(image_resorces.get(position).iMG);             //for using fresco
            if (touchview.getParent() != null)

                ((ViewGroup) touchview.getParent()).removeView(view);
            // The view is added to the container and returned as the key that ViewPager later
            // passes to isViewFromObject and destroyItem.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the same root view that instantiateItem added frees the page once ViewPager
            // drops it from its offscreen window.
            container.removeView((LinearLayout) object);

        }

    }
}
