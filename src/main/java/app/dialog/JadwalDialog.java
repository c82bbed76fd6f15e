/*
 * Edits one Var_jadwalbuka through a form of eight generated day checkboxes, a full-day switch and
 * two time fields, and writes the result straight into the hosting AddDestination. onCreate builds
 * the checkboxes and, when editing, fills the form from the entry. The single onClick handler
 * sends the time fields to pickTime and the save button to save. pickTime opens a TimePickerDialog
 * and reads its answer back from shared strings when that dialog closes. save validates the form,
 * fills the passed-in entry or a new one, adds or replaces it in jadwalList by index, and then
 * redraws. The host activity must be an AddDestination, or the cast in save throws
 * ClassCastException.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Tambah_destinasi.AddDestination;
import meldenex.variable.Var_jadwalbuka;

/**
 * Adds (first constructor) or edits (second constructor) one opening-hours entry of AddDestination:
 * the days it applies to, stored as day numbers joined by "|" (1 = Senin ... 7 = Minggu,
 * 8 = Hari Besar), and either open and close times picked with TimePickerDialog or 24 hours.
 * Saving puts the entry into AddDestination's jadwalList and redraws the list.
 */
public class JadwalDialog extends Dialog implements View.OnClickListener {
    /**
     * Day numbers 1 to 8 map to checkbox positions 0 to 7. Each box's label comes from
     * Class_utils.getDayName(i + 1).
     */
    private static final int DAY_COUNT = 8;

    private BaseHelper host;
    private String title = "";
    /**
     * Null while adding. When editing, save writes into this same object, so the caller's entry is
     * changed in place before jadwalList.set runs.
     */
    private Var_jadwalbuka jadwal;
    /**
     * -1 while adding; otherwise the position of the edited entry in jadwalList.
     */
    private int index = -1;

    /**
     * These fields are assigned in onCreate. save and the click handlers depend on them, so they
     * only work once the dialog has been shown.
     */
    private CheckBox[] dayCheckBoxes;
    private CheckBox fulldayCheckBox;
    private TextView openText, closeText;

    /**
     * The title must not be null, because onCreate calls isEmpty on it. An empty title falls back
     * to "Tambah Jadwal Buka".
     */
    public JadwalDialog(BaseHelper host, String title) {
        super(host.activity);
        this.host = host;
        this.title = title;
    }

    /**
     * This constructor leaves title empty, so the header reads "Ubah Jadwal Buka". index must be a
     * valid position in jadwalList, or the set call in save throws.
     */
    public JadwalDialog(BaseHelper host, Var_jadwalbuka jadwal, int index) {
        super(host.activity);
        this.host = host;
        this.jadwal = jadwal;
        this.index = index;
    }

    /**
     * Clears the picker's shared hour before it opens, so a picker closed with its back button
     * (which saves nothing) leaves the target text unchanged.
     */
    private void pickTime(final TextView target) {
        Class_utils.saveSharedString(host.activity, TimePickerDialog.hoursKey, null);
        TimePickerDialog picker = new TimePickerDialog(host.activity);
        picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String hours = Class_utils.getSharedString(host.activity, TimePickerDialog.hoursKey);
                if (hours != null) {
                    // Joins the two stored parts with a colon. For example, hours "08" and minutes
                    // "30" become the text "08:30".
                    target.setText(hours + ":" + Class_utils.getSharedString(host.activity, TimePickerDialog.minutesKey));
                }
            }
        });
        picker.show();
    }

    /**
     * GONE takes the hours block out of the layout instead of only hiding it, so the buttons below
     * move up.
     */
    private void showHours(boolean fullday) {
        findViewById(R.id.jadwal_hours).setVisibility(fullday ? View.GONE : View.VISIBLE);
    }

    private void save() {
        String days = "";
        for (CheckBox item : dayCheckBoxes) {
            // Each checked box adds "|" followed by its tag, in box order. For example, ticking
            // days 1 and 3 builds "|1|3".
            if (item.isChecked()) days += "|" + item.getTag();
        }
        if (days.isEmpty()) {
            Toast.makeText(host.activity, "Mohon pilih hari terlebih dahulu.", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean fullday = fulldayCheckBox.isChecked();
        String open = openText.getText().toString();
        String close = closeText.getText().toString();
        // Times are required only when full day is off. A full-day entry saves empty times even if
        // the fields hold text.
        if (!fullday && (open.isEmpty() || close.isEmpty())) {
            Toast.makeText(host.activity, "Mohon isi jam buka dan jam tutup.", Toast.LENGTH_SHORT).show();
            return;
        }

        Var_jadwalbuka item = jadwal == null ? new Var_jadwalbuka() : jadwal;
        // Drops the leading bar, so "|1|3" is stored as "1|3".
        item.hari = days.substring(1);
        item.fullday = fullday ? LocalConf.activeFlag : LocalConf.inactiveFlag;
        item.jam_buka = fullday ? "" : open;
        item.jam_tutup = fullday ? "" : close;

        AddDestination addDestination = (AddDestination) host.activity;
        // A negative index means the dialog is adding: the entry is appended. Otherwise it
        // replaces the entry at that position.
        if (index < 0) {
            addDestination.jadwalList.add(item);
        } else {
            addDestination.jadwalList.set(index, item);
        }
        // Redraws the host's list after the change so the new or edited entry is shown.
        addDestination.setupJadwalList();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jadwal_jam_buka:
                pickTime(openText);
                break;
            case R.id.jadwal_jam_tutup:
                pickTime(closeText);
                break;
            case R.id.jadwal_save:
                save();
                break;
            case R.id.jadwal_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_jadwal);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleText = findViewById(R.id.jadwal_title);
        if (!title.isEmpty()) {
            titleText.setText(title);
        } else {
            titleText.setText(jadwal == null ? "Tambah Jadwal Buka" : "Ubah Jadwal Buka");
        }

        // One box per day number; the tag holds the number that goes into hari.
        GridLayout daysGrid = findViewById(R.id.jadwal_days);
        dayCheckBoxes = new CheckBox[DAY_COUNT];
        for (int i = 0; i < DAY_COUNT; i++) {
            dayCheckBoxes[i] = new CheckBox(getContext());
            dayCheckBoxes[i].setText(Class_utils.getDayName(i + 1));
            // The tag is a String, so the edit branch can compare it with split pieces such as "3"
            // using equals.
            dayCheckBoxes[i].setTag("" + (i + 1));
            daysGrid.addView(dayCheckBoxes[i]);
        }

        fulldayCheckBox = findViewById(R.id.jadwal_fullday);
        openText = findViewById(R.id.jadwal_jam_buka);
        closeText = findViewById(R.id.jadwal_jam_tutup);

        if (jadwal != null) {
            // The bar is escaped because split takes a regex. A piece that matches no tag is
            // ignored.
            for (String day : jadwal.hari.split("\\|")) {
                for (CheckBox item : dayCheckBoxes) {
                    if (item.getTag().equals(day)) item.setChecked(true);
                }
            }
            // Calling equals on the constant means a null fullday gives false instead of throwing.
            fulldayCheckBox.setChecked(LocalConf.activeFlag.equals(jadwal.fullday));
            openText.setText(jadwal.jam_buka);
            closeText.setText(jadwal.jam_tutup);
        }
        // Runs after the form is filled, so the hours block matches the loaded full-day state
        // before the listener takes over.
        showHours(fulldayCheckBox.isChecked());

        fulldayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showHours(isChecked);
            }
        });
        openText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        findViewById(R.id.jadwal_save).setOnClickListener(this);
        findViewById(R.id.jadwal_cancel).setOnClickListener(this);
    }
}
