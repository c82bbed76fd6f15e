/*
 * Builds a new moment from a cover image, a destination chosen by autocomplete, and a growing list
 * of text blocks shown in a RecyclerView. The items list is shared with TambahMomenAdapter and
 * starts with a single add row. Tapping any row opens TambahContentMomen with request code 0. Its
 * returned text becomes a content row inserted before the last row, so the add row stays at the
 * end. Request code 87 picks the cover from the gallery. loadDestinations fills two parallel lists
 * of names and ids, and choosing a suggestion stores the matching id in selectedId.
 */
package meldenex.mbois_app_fragment_momennforum.tambahmomen;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;

import garvetor.global.RecyclerItemOnclickListener;

import meldenex.mbois_app.R;
import meldenex.variable.Var_itemaddmomen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TambahMomen extends AppCompatActivity implements View.OnClickListener {
    private ImageView coverImage;
    private AutoCompleteTextView destinationInput;
    private RecyclerView recyclerView;
    private TambahMomenAdapter adapter;
    private ArrayList<Var_itemaddmomen> items;
    private BaseHelper helper;
    private NestedScrollView scrollView;

    /**
     * Parallel lists: index i of destinationNames and index i of destinationIds come from the same
     * JSON object.
     */
    ArrayList<String> destinationNames, destinationIds;
    private ArrayAdapter<String> destinationAdapter;
    /**
     * Id of the last destination tapped in the suggestions; it stays null until one is chosen.
     */
    private String selectedId;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * The clicked position is within the list as filtered by the typed text, so the tapped name is
     * looked up in destinationNames, whose index is that of its id in destinationIds.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With duplicate names, indexOf returns the first match, so the id of the first such
            // destination is taken.
            selectedId = destinationIds.get(destinationNames.indexOf(parent.getItemAtPosition(position)));
        }
    };

    public void setupRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds this same items list object, so rows added in onActivityResult appear
        // after notifyDataSetChanged.
        adapter = new TambahMomenAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        recyclerView.addOnItemTouchListener(new RecyclerItemOnclickListener(this, recyclerView, new RecyclerItemOnclickListener.OnItemClickListener() {
            @Override
            public void onItemLongClicked(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Every row, content rows included, opens a blank content screen; request code 0
                // is the one onActivityResult treats as new text.
                Intent gotoAddContent = new Intent(TambahMomen.this, TambahContentMomen.class);
                TambahMomen.this.startActivityForResult(gotoAddContent, 0);
            }
        }));
    }

    public void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Code 87 is the branch in onActivityResult that loads the chosen picture into the cover.
        startActivityForResult(photoPickerIntent, 87);
    }

    /**
     * Expects a JSON array of objects with string fields nama_destinasi and id_destinasi. A
     * missing field or bad JSON ends in the catch, which only prints the stack trace and leaves
     * the input's adapter as it was.
     */
    public void loadDestinations(String json) {
        try {
            JSONArray destinations = new JSONArray(json);
            int len = destinations.length();

            // Both lists are replaced on every call, so an earlier load never mixes with this one.
            destinationNames = new ArrayList<String>();
            destinationIds = new ArrayList<String>();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject destination = destinations.getJSONObject(i);

                    destinationNames.add(destination.getString("nama_destinasi"));
                    destinationIds.add(destination.getString("id_destinasi"));
                }
                destinationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, destinationNames);
                destinationInput.setAdapter(destinationAdapter);
                // Suggestions show after one typed character.
                destinationInput.setThreshold(1);
            } else {
                // An empty array removes any earlier suggestions from the input.
                destinationInput.setAdapter(null);
                Log.i("asdasd", "masuk sini 22222");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pick or back from the content screen lands here with another code and changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                Var_itemaddmomen artikel = new Var_itemaddmomen();
                artikel.deskripsi = data.getExtras().getString("isi");
                // Type 1 makes the adapter inflate the editable content layout for this row.
                artikel.tipe_momen = 1;
                // Inserts just before the last row. With [add], size 1 gives position 0, so the
                // list becomes [c1, add]. Then size 2 gives position 1, so the list becomes [c1,
                // c2, add].
                int position = items.size() > 1 ? (items.size() - 1) : 0;
                items.add(position, artikel);
                adapter.notifyDataSetChanged();
                Log.i("Isi artikel", artikel.deskripsi + "");
                // Scrolls to the bottom so the new block and the add row are in view.
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else if (requestCode == 87) {
                Uri selectedImage = data.getData();
                // Asks MediaStore for the file path column of the picked image so it can be
                // decoded from disk.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Move to first row; without a cursor, a row or the path column the path stays
                // null, and decoding it gives no picture
                int columnIndex = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
                String imgDecodableString = columnIndex < 0 ? null : cursor.getString(columnIndex);
                if (cursor != null) {
                    cursor.close();
                }

                coverImage.setImageBitmap(BitmapFactory.decodeFile(imgDecodableString));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_imgcover:
                pickImage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_momen2);
        // Keeps the keyboard closed on entry even though the autocomplete input can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        helper = new BaseHelper(this);
        coverImage = findViewById(R.id.imgcover);
        recyclerView = findViewById(R.id.isiartikel);
        destinationInput = findViewById(R.id.pilihdestinasi);
        scrollView = findViewById(R.id.scrollpage);

        items = new ArrayList<>();
        // This first row is the add row. The adapter uses the add layout for any tipe_momen other
        // than 1, and only onActivityResult sets 1.
        Var_itemaddmomen addRow = new Var_itemaddmomen();
        items.add(addRow);

        // Must follow the list setup, since the adapter is built over items.
        setupRecycler();
        destinationInput.addTextChangedListener(textWatcher);
        destinationInput.setOnItemClickListener(itemClickListener);
        // Asks helper.actionHandler for the destinations; suggestions stay empty until
        // loadDestinations is called with them.
        helper.actionHandler.requestDestinationList();

        ((TextView) findViewById(R.id.title)).setText("Thread Baru");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_imgcover).setOnClickListener(this);
    }


}
