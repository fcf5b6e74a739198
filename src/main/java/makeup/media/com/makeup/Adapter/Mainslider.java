/*
 * Feeds a ViewPager with one page per slider record. Each page shows the record's image and, when
 * the image is tapped, asks the system to open the record's play link with an ACTION_VIEW intent.
 * The adapter keeps the list it is given, so the page count follows that list. Pages are inflated
 * on demand in instantiateItem and detached again in destroyItem.
 */
package makeup.media.com.makeup.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import makeup.media.com.makeup.Helper.SliderImageWebservice;
import makeup.media.com.makeup.R;

public class Mainslider extends PagerAdapter {

    List<SliderImageWebservice.DATum> slider=new ArrayList<>();
    LayoutInflater layoutInflater;
    AppCompatActivity activity;
    Context context;

    FragmentTransaction fragmentTransaction;

    public Mainslider(Context context,List<SliderImageWebservice.DATum> slider) {
        this.slider = slider;
        this.context = context;
        // The context must be an AppCompatActivity because it is cast here; any other Context
        // throws ClassCastException at construction.
        this.activity=(AppCompatActivity)context;
        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return slider.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity: a page matches the object instantiateItem returned for it, which
        // is the inflated view itself.
        return view==(LinearLayout)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.swipe_layout, container, false);
        fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        CardView imageLayout=view.findViewById(R.id.image);
        SimpleDraweeView imageTemp=view.findViewById(R.id.imagetemp);
        // Fresco loads the record's image string into the drawee view; position picks the record,
        // so page 0 shows the first list entry.
        imageTemp.setImageURI(slider.get(position).iMG);
        imageTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null link makes Uri.parse throw, and so does having no app for the view
                // intent; either way the exception is printed and the tap does nothing.
                try {
                    Intent go_to_google_play = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(slider.get(position).pLAYLINK));
                    context.startActivity(go_to_google_play);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
            // The pager requires the page to be attached to the container before the same view is
            // returned as its key.
            container.addView(view);
        return  view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view instantiateItem added; the cast requires the swipe_layout root to be a
        // LinearLayout.
        container.removeView((LinearLayout)object);
    }

}
