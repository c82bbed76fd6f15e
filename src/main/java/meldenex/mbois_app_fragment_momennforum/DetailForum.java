/*
 * Activity that only inflates activity_detail_forum when created; it reads no intent extras and
 * holds no state.
 */
package meldenex.mbois_app_fragment_momennforum;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import meldenex.mbois_app.R;

public class DetailForum extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_forum);
    }

}
