/*
 * Activity whose only work is showing the activity_main layout.
 */
package meldenex.review;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import meldenex.mbois_app.R;

public class ReviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
