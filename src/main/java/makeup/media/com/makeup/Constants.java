package makeup.media.com.makeup;

public class  Constants {

    public static String DOMAIN ="https://media.sample-host.example/api/";
    /**
     * Both endpoints point to the same script under DOMAIN.
     */
    public static String ListImage=DOMAIN +"Makeup.php";
    public static String SLIDER=DOMAIN +"Makeup.php";
}
