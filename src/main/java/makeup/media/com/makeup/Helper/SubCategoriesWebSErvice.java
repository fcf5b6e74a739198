/*
 * Gson model of a response holding a MSG string and a DATA list of Parcelable DATum records.
 */
package makeup.media.com.makeup.Helper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubCategoriesWebSErvice{

    @SerializedName("MSG")
    @Expose
    public String mSG;

    @SerializedName("DATA")
    @Expose
    public ArrayList<DATum> dATA = null;

}
