package makeup.media.com.makeup;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import makeup.media.com.makeup.Adapter.Mainslider;
import makeup.media.com.makeup.Adapter.gridimageadapter;
import makeup.media.com.makeup.Helper.SliderImageWebservice;
import makeup.media.com.makeup.Helper.SubCategoriesWebSErvice;

/**
 * The launcher: the slider on top and the pictures in a grid below. The lists kept from the last
 * answer show at once; fresh ones are read off the main thread, shown and kept.
 */
public class MainActivity extends AppCompatActivity {
    ViewPager slider;
    RecyclerView grid;
    AppPref appPref;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        slider = findViewById(R.id.slider);
        grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        appPref = new AppPref(this);

        // A missing key reads as " ", which holds no list, so nothing shows for it.
        showSlider(AppPref.getString(AppPref.SLIDERLIST));
        showGrid(AppPref.getString(AppPref.MainListImage));

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String sliderJson = read(Constants.SLIDER);
                final String listJson = read(Constants.ListImage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showSlider(sliderJson)) {
                            appPref.setString(AppPref.SLIDERLIST, sliderJson);
                        }
                        if (showGrid(listJson)) {
                            appPref.setString(AppPref.MainListImage, listJson);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the slider list that the answer holds; false when it holds none.
     */
    boolean showSlider(String json) {
        SliderImageWebservice list = parse(json, SliderImageWebservice.class);
        if (list == null || list.dATA == null) {
            return false;
        }
        slider.setAdapter(new Mainslider(this, list.dATA));
        return true;
    }

    /**
     * Shows the picture list that the answer holds; false when it holds none.
     */
    boolean showGrid(String json) {
        SubCategoriesWebSErvice list = parse(json, SubCategoriesWebSErvice.class);
        if (list == null || list.dATA == null) {
            return false;
        }
        grid.setAdapter(new gridimageadapter(list.dATA, R.layout.layout_gridview, this));
        return true;
    }

    private <T> T parse(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e("MainActivity", "not a list: " + json, e);
            return null;
        }
    }

    /**
     * The answer's body, or null when the service can't be reached or answers an error.
     */
    private static String read(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e("MainActivity", "can't read " + address, e);
            return null;
        }
    }
}
