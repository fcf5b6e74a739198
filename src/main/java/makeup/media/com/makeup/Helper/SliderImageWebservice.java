/*
 * Gson model of the slider response: a MSG string and a DATA list of records holding ID, IMG, NAME
 * and PLAY_LINK, which Mainslider shows and opens.
 */
package makeup.media.com.makeup.Helper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SliderImageWebservice{

    @SerializedName("MSG")
    @Expose
    public String mSG;

    @SerializedName("DATA")
    @Expose
    public List<DATum> dATA = null;

    public class DATum {

        @SerializedName("ID")
        @Expose
        public String iD;

        @SerializedName("IMG")
        @Expose
        public String iMG;

        @SerializedName("NAME")
        @Expose
        public String nAME;

        @SerializedName("PLAY_LINK")
        @Expose
        public String pLAYLINK;

    }}
