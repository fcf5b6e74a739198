package makeup.media.com.makeup;

public class  Constants {

    /**
     * The system property makeup.domain points the app at another server, such as the stand-in
     * in stubs/server; without it this address stays.
     */
    public static String DOMAIN =System.getProperty("makeup.domain", "https://media.sample-host.example/api/");
    /**
     * Both endpoints point to the same script under DOMAIN.
     */
    public static String ListImage=DOMAIN +"Makeup.php";
    public static String SLIDER=DOMAIN +"Makeup.php";
}
