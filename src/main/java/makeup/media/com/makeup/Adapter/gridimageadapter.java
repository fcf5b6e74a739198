/*
 * Binds a list of DATum records to a RecyclerView, showing each record's image in a cell inflated
 * from layout_gridview. Tapping a cell opens FullScreenActivity. The tapped record's image, id and
 * name go as separate extras, along with the whole list and the record itself, both sent as
 * Parcelables through DATum's parcel support.
 */
package makeup.media.com.makeup.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import makeup.media.com.makeup.FullScreenActivity;
import makeup.media.com.makeup.Helper.DATum;
import makeup.media.com.makeup.R;

public class gridimageadapter extends RecyclerView.Adapter<gridimageadapter.ViewHolder> {
    ArrayList<DATum> images=new ArrayList<>();
    LayoutInflater inflater;
    int resources;
    Context context;

    public gridimageadapter(ArrayList<DATum> images,int resources,Context context)
    {
        // The list is kept by reference, so edits the caller makes to it show up only after the
        // adapter is notified.
        this.images=images;
        this.resources=resources;
        this.context=context;
        this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public SimpleDraweeView subcat_pic;

        public ViewHolder(View layout) {

            super(layout);
            this.layout=layout;
            subcat_pic=layout.findViewById(R.id.subcat_img);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.layout_gridview, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.subcat_pic.setImageURI(images.get(position).iMG);
        // DATum does not override toString, so this logs the class name and hash code, not the
        // field values.
        Log.e("imagres",String.valueOf(images.get(position)));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,FullScreenActivity.class);
                // Needed because startActivity from a non-Activity context throws unless the
                // intent starts a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Wallpaper",images.get(position).iMG);
                intent.putExtra("ID",images.get(position).iD);
                intent.putExtra("name",images.get(position).nAME);
                // The full list can go in the intent because DATum is Parcelable; each record is
                // written with writeToParcel.
                intent.putParcelableArrayListExtra("images",images);
                intent.putExtra("image",images.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
