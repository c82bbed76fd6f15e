/*
 * Lets the signed-in user edit gender, birth date, social handles and city, then submits them
 * through the BaseHelper's action handler. onCreate builds the form and asks the handler to load
 * the current biodata, and fillProfileForm fills the fields from that payload. The city picker
 * runs in two stages through showRegionDialog: a province list first, then a city list. Each pick
 * is read back on dismissal from a shared-preference string. Save checks birth date and gender
 * before sending every field together with the stored cityId.
 */
package meldenex.mbois_app_fragment_profile.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.BirthDatePickerDialog;
import app.dialog.RegionPickerDialog;

import java.util.ArrayList;
import java.util.List;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;

import meldenex.mbois_app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit_profile extends AppCompatActivity implements View.OnClickListener {
    private Spinner genderSpinner;
    private TextView birthDateText;
    private TextView cityText;
    private EditText youtubeInput, instagramInput, facebookInput, twitterInput, websiteInput;
    /**
     * Holds the last city list shown, as [id, name] pairs, so findNameById can turn the picked
     * city id back into its label.
     */
    public ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    String provinceId = "";
    /**
     * Starts as the "kota" value loaded by fillProfileForm, then changes to each city picked. It
     * is sent unchanged on save, so a user who picks no new city keeps the loaded one.
     */
    String cityId = "";
    BaseHelper controller;

    public Edit_profile() {
    }

    /**
     * Scans the whole list and keeps the last match. For example, id "7" in [["3","A"],["7","B"]]
     * gives "B"; an id with no match gives "".
     */
    private String findNameById(String id, ArrayList<ArrayList<String>> list) {
        String name = "";
        for (ArrayList<String> listItem : list) {
            String itemId = listItem.get(0);
            if (itemId.equals(id)) {
                name = listItem.get(1);
            }
        }
        return name;
    }

    ArrayAdapter genderAdapter;
    List<String> genderList;

    /**
     * The spinner position doubles as the gender value. Position 0 is the prompt entry and means
     * nothing is chosen, while 1 and 2 are the two options. Save sends this position and
     * fillProfileForm selects it.
     */
    private void setupGenderSpinner() {
        genderList = new ArrayList();
        genderList.add("Pilih Gender");
        genderList.add("Laki - laki");
        genderList.add("Perempuan");
        genderAdapter = new ArrayAdapter<String>(Edit_profile.this, R.layout.support_simple_spinner_dropdown_item, genderList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                // Dropdown rows use textcolor and the closed spinner uses textcolorlight, so the
                // two states look different.
                view.setTextColor(Edit_profile.this.getResources().getColor(R.color.textcolor));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Edit_profile.this.getResources().getColor(R.color.textcolorlight));
                return view;
            }
        };
        genderSpinner.setAdapter(genderAdapter);
    }

    /**
     * Gender is parsed as an integer index only when the value is present and not "-". For
     * example, "2" selects position 2, while "-" leaves the prompt at 0.
     */
    public void fillProfileForm(String jsonBiodata) {
        try {
            int genderIndex = 0;
            JSONArray jsonArray = new JSONArray(jsonBiodata);
            JSONObject json = new JSONObject(jsonArray.getString(0));
            String genderString = json.getString("gender");
            if (genderString != null && !genderString.isEmpty() && !genderString.equals("-")) {
                genderIndex = Integer.parseInt(json.getString("gender"));
            }
            genderSpinner.setSelection(genderIndex);

            birthDateText.setText(json.getString("tanggal_lahir"));
            instagramInput.setText(json.getString("instagram"));
            youtubeInput.setText(json.getString("youtube"));
            facebookInput.setText(json.getString("facebook"));
            twitterInput.setText(json.getString("twitter"));
            websiteInput.setText(json.getString("website"));
            cityText.setText(json.getString("namakota"));
            // Stores the city id apart from the displayed name so that save sends the id.
            cityId = json.getString("kota");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds [id, name] rows from a JSON array of objects. If parsing fails, the rows already read
     * are kept and the dialog still opens. A type of 1 means cities; any other value means
     * provinces.
     */
    public void showRegionDialog(String jsonArea, int type) {
        ArrayList<ArrayList<String>> content = new ArrayList<>();
        try {
            JSONArray jarray = new JSONArray(jsonArea);
            int itemJlh = jarray.length();
            for (int i = 0; i < itemJlh; i++) {
                JSONObject json = new JSONObject(jarray.getString(i));
                ArrayList<String> itemList = new ArrayList<>();
                itemList.add(json.getString("id"));
                itemList.add(json.getString("name"));
                content.add(itemList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final int pickerType = type;

        String title;
        if (pickerType != 1) {
            title = "Provinsi";
        } else {
            // Only the city list is kept, because only a city pick needs its name looked up after
            // the dialog closes.
            this.cityList = content;
            title = "Kota / Kabupaten";
        }

        RegionPickerDialog pickerDialog = new RegionPickerDialog(controller, content, title);
        pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dialog returns its choice through the shared string "dsw". A null result or
                // LocalConf.inactiveFlag counts as no pick and changes nothing.
                String pickedValue = Class_utils.getSharedString(controller.activity, "dsw");

                if (pickedValue != null && !pickedValue.equals(LocalConf.inactiveFlag)) {
                    if (pickerType == 1) {
                        cityId = pickedValue;
                        cityText.setText(findNameById(cityId, cityList));
                    } else {
                        provinceId = pickedValue;
                        // A province pick does not update the form. It only asks the action
                        // handler for that province's cities, and the province id is kept in
                        // provinceId.
                        controller.actionHandler.requestCities(provinceId);
                    }
                }
            }
        });
        pickerDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.tgl_lahir:
                DialogInterface.OnDismissListener birthDateListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The date is applied only when the dialog recorded its confirmed status.
                        // The shared preferences are then cleared on every dismissal, so a stale
                        // status or date can't carry over to the next opening.
                        if (Class_utils.getSharedString(Edit_profile.this, BirthDatePickerDialog.statusKey).equalsIgnoreCase(BirthDatePickerDialog.confirmedStatus)) {
                            String date = Class_utils.getSharedString(Edit_profile.this, BirthDatePickerDialog.dateKey);
                            birthDateText.setText(date);
                        }
                        Class_utils.clearSharedPreferences(Edit_profile.this);
                    }
                };
                Dialog birthDatePickerDialog = new BirthDatePickerDialog(controller);
                birthDatePickerDialog.show();
                birthDatePickerDialog.setOnDismissListener(birthDateListener);
                break;
            case R.id.kota:
                // Starts the region flow with the province list. The city list follows only after
                // a province is picked.
                controller.actionHandler.requestProvinces();
                break;
            case R.id.btn_save:
                String birthDate = birthDateText.getText().toString();
                int genderId = genderSpinner.getSelectedItemPosition();
                // Birth date is checked before gender, so only one toast appears per tap. The
                // literal compared here is treated the same as an empty date.
                if (birthDate.isEmpty() || birthDate.equalsIgnoreCase("Tanggal lahir sobat")) {
                    Toast.makeText(Edit_profile.this, "Mohon isi tanggal lahir anda.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (genderId == 0) {
                        Toast.makeText(Edit_profile.this, "Mohon tentukan gender terlebih dahulu.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The gender position becomes a string, so position 2 is sent as "2".
                controller.actionHandler.submitProfile(birthDate, genderId + "",
                        instagramInput.getText().toString(),
                        youtubeInput.getText().toString(),
                        facebookInput.getText().toString(),
                        twitterInput.getText().toString(),
                        websiteInput.getText().toString(),
                        cityId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        controller = new BaseHelper(this);

        genderSpinner = findViewById(R.id.gender);
        birthDateText = findViewById(R.id.tgl_lahir);
        cityText = findViewById(R.id.kota);
        youtubeInput = findViewById(R.id.youtube);
        instagramInput = findViewById(R.id.ig);
        facebookInput = findViewById(R.id.facebook);
        twitterInput = findViewById(R.id.twitter);
        websiteInput = findViewById(R.id.web);

        // Class_utils.removeTextFromInput is applied to the Instagram field with "@" before the
        // form is filled.
        Class_utils.removeTextFromInput(instagramInput, "@");

        setupGenderSpinner();
        // Loads the current biodata with an empty user id and a true flag. The call that reaches
        // this activity's fillProfileForm is made by the handler, not shown in this code.
        controller.actionHandler.loadBiodata("", true);

        // Set header title
        TextView viewTitle = findViewById(R.id.title);
        viewTitle.setText("Edit Profile");

        findViewById(R.id.btn_back).setOnClickListener(this);
        cityText.setOnClickListener(this);
        findViewById(R.id.tgl_lahir).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

    }
}
