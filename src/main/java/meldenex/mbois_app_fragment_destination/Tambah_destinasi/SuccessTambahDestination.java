/*
 * Only shows the activity_success_tambah_destination layout; it reads no input and returns no
 * result.
 */
package meldenex.mbois_app_fragment_destination.Tambah_destinasi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import meldenex.mbois_app.R;

public class SuccessTambahDestination extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_tambah_destination);
    }
}
