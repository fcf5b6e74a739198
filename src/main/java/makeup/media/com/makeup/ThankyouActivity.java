package makeup.media.com.makeup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown when next is tapped on the last picture: a thank-you text.
 */
public class ThankyouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
    }
}
