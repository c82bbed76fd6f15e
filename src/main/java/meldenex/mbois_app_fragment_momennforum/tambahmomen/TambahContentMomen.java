/*
 * Lets the user type one block of text for a new moment and hands it back to the screen that
 * opened it. Save returns the text under the extra "isi" with RESULT_OK and closes, while back
 * leaves without setting a result.
 */
package meldenex.mbois_app_fragment_momennforum.tambahmomen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garvetor.base.BaseHelper;

import meldenex.mbois_app.R;

public class TambahContentMomen extends AppCompatActivity implements View.OnClickListener {
    private EditText contentText;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_simpan:
                String txt = contentText.getText().toString();
                // Empty text keeps the screen open with a toast, so the caller never receives an
                // empty block.
                if (txt.isEmpty()) {
                    Toast.makeText(this, "Field content masih kosong", Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    // The key "isi" must match the one TambahMomen reads in onActivityResult.
                    data.putExtra("isi", txt);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.btn_back:
                // No result was set, so the caller gets RESULT_CANCELED, which TambahMomen's
                // RESULT_OK check ignores.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_content_momen);
        BaseHelper helper =new BaseHelper(this);
        contentText = findViewById(R.id.contenttext);
        TextView title = findViewById(R.id.title);
        title.setText("Tambah Isi Momen");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_addgambar).setOnClickListener(this);
        findViewById(R.id.btn_simpan).setOnClickListener(this);
    }
}
