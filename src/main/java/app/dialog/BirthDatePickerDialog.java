package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import java.util.Locale;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;

import meldenex.mbois_app.R;

/**
 * Date picker for the birth date. OK saves the date as yyyy-MM-dd under dateKey and sets
 * statusKey to confirmedStatus; the status holds LocalConf.inactiveFlag from the moment the
 * dialog opens, so cancelling leaves the caller's date as it was.
 */
public class BirthDatePickerDialog extends Dialog {
    /**
     * Callers read this key after the dialog closes; onCreate writes LocalConf.inactiveFlag to it
     * and only the OK handler writes confirmedStatus.
     */
    public static String statusKey = "birthdate_status";
    public static String confirmedStatus = LocalConf.activeFlag;
    public static String dateKey = "birthdate";

    private BaseHelper host;

    public BirthDatePickerDialog(BaseHelper host) {
        super(host.activity);
        this.host = host;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_birth_date);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Written before any button exists, so a cancel or back press leaves the status at
        // inactiveFlag instead of a value from an earlier run.
        Class_utils.saveSharedString(host.activity, statusKey, LocalConf.inactiveFlag);

        final DatePicker datePicker = findViewById(R.id.birth_date_picker);
        // A birth date cannot lie in the future.
        datePicker.setMaxDate(System.currentTimeMillis());

        findViewById(R.id.birth_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month from DatePicker is zero-based.
                String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                // Example: 7 March 1990 is saved as "1990-03-07". The date goes in before the
                // status, so a confirmed status always has a fresh date behind it.
                Class_utils.saveSharedString(host.activity, dateKey, date);
                Class_utils.saveSharedString(host.activity, statusKey, confirmedStatus);
                dismiss();
            }
        });
        findViewById(R.id.birth_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
