/*
 * Holds one image record with an id, a name and an image string. Gson fills it from the ID, NAME
 * and IMG JSON keys, and Android can pass it between components as a Parcelable.
 */
package makeup.media.com.makeup.Helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DATum implements Parcelable {

    @SerializedName("ID")
    @Expose
    public String iD;

    @SerializedName("NAME")
    @Expose
    public String nAME;

    @SerializedName("IMG")
    @Expose
    public String iMG;

    /**
     * Reads the three strings in the order writeToParcel writes them; if one order changes without
     * the other, the fields get swapped.
     */
    protected DATum(Parcel in) {
        iD = in.readString();
        nAME = in.readString();
        iMG = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iD);
        dest.writeString(nAME);
        dest.writeString(iMG);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild DATum objects, for example from the
     * list placed in an intent extra.
     */
    public static final Creator<DATum> CREATOR = new Creator<DATum>() {
        @Override
        public DATum createFromParcel(Parcel in) {
            return new DATum(in);
        }

        @Override
        public DATum[] newArray(int size) {
            return new DATum[size];
        }
    };
}
