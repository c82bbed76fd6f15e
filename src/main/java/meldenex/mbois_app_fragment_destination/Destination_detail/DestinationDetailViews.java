/*
 * Builds the destination detail screen from one JSON record of a destination. Each public builder
 * inflates the same layout, fills the address, text blocks, contact table, facility icons and
 * ticket schedule rows through the private helpers, then wires the map and share buttons; the
 * three builders contain the same steps. The helpers get the activity, the interaction logger and
 * facility names from the shared BaseHelper and keep no state of their own. A JSONException inside
 * a builder skips its remaining steps, but the partly filled view is still returned, so callers
 * still get a view to add.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.global.FontAwesome;
import garvetor.global.GridViewItem;

import meldenex.mbois_app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationDetailViews {
    /**
     * Reads the coordinates and name first with getString, which throws when a key is missing; in
     * that case nothing below runs and the layout keeps its XML defaults. The three values are
     * held in final locals, so the map listener uses the values read at build time.
     */
    public static View createDestinationDetail(final BaseHelper helper, ViewGroup root, final JSONObject destinasi) {
        // Passing root with attachToRoot false resolves the layout params against root without
        // attaching the view; the caller must add the returned view itself.
        View viewItem = helper.activity.getLayoutInflater().inflate(R.layout.detail_info_destinasi, root, false);

        final FontAwesome textFontAwesome = viewItem.findViewById(R.id.lokasi);
        final JustifiedTextView textJustified = viewItem.findViewById(R.id.deskripsi);
        final JustifiedTextView textJustifiedDirection = viewItem.findViewById(R.id.special_content);
        try {
            final String latDestinasi = destinasi.getString("loc_latitude");
            final String lonDestinasi = destinasi.getString("loc_longitude");
            final String namaDestinasi = destinasi.getString("nama_destinasi");

            // The glyph string and two tabs come before the address; formatAddress catches its own
            // JSONException, so a missing address field does not abort the build here.
            textFontAwesome.setText("\uf041" + "\t\t" + formatAddress(destinasi));
            // has() guards these optional keys; when one is absent the target view keeps its
            // layout text. The special_content field fills the view found as deskripsi, and
            // loc_direction fills the one found as special_content.
            if(destinasi.has("special_content")) textJustified.setText(destinasi.get("special_content").toString());
            if(destinasi.has("loc_direction")) textJustifiedDirection.setText(destinasi.get("loc_direction").toString());

            // A null table means no contact field had a usable value, so the whole info section is
            // hidden rather than left empty.
            final TableLayout tableInfo = createContactTable(helper,destinasi);
            if(tableInfo == null){
                viewItem.findViewById(R.id.layout_info).setVisibility(View.GONE);
            }else{
                ((RelativeLayout)viewItem.findViewById(R.id.tableLayout_info)).addView(tableInfo);
            }

            // Facility views are appended to tableLayout_fasilitas, while layout_fasilitas is the
            // outer section that gets hidden when there is nothing to show.
            final LinearLayout tableLayoutFasilitas = viewItem.findViewById(R.id.tableLayout_fasilitas);
            final LinearLayout parentLayoutFasilitas = viewItem.findViewById(R.id.layout_fasilitas);
            // addFacilities and addTicketSchedules hide their own sections when empty, so no
            // visibility check is needed after these calls.
            addFacilities(helper, parentLayoutFasilitas, tableLayoutFasilitas, destinasi);

            final LinearLayout tableLayoutSchedule = viewItem.findViewById(R.id.tableLayout_htm);
            final LinearLayout layoutSchedule = viewItem.findViewById(R.id.layout_htm);
            // Schedule rows go into tableLayout_htm, and layout_htm is the section hidden when no
            // record is usable.
            addTicketSchedules(helper, layoutSchedule, tableLayoutSchedule, destinasi);

            //Open Maps
            View openMaps = viewItem.findViewById(R.id.btn_open_map);
            openMaps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coordinates travel as String extras under "lat" and "lon", so the map
                    // screen must read them as strings, not as numbers.
                    Intent goToMaps = new Intent(helper.activity, Location_maps.class);

                    goToMaps.putExtra("lat", latDestinasi);
                    goToMaps.putExtra("lon", lonDestinasi);
                    goToMaps.putExtra("nama_destinasi", namaDestinasi);
                    helper.activity.startActivity(goToMaps);
                }
            });

            //Share
            View shareButton = viewItem.findViewById(R.id.btn_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logging and sharing sit in separate try blocks, so a failure while logging
                    // does not stop the share sheet from opening.
                    try {
                        helper.actionHandler.logInteraction(destinasi.getString("id_destinasi"), "S", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This block catches every Exception, so a failure while building or starting
                    // the chooser is only printed.
                    try {
                        shareDestination(helper, destinasi.getString("nama_destinasi"), destinasi.getString("id_destinasi"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned even after a JSONException, possibly with only part of its content filled.
        return viewItem;
    }

    /**
     * Builds the same view with the same steps as createDestinationDetail; a change made in one
     * builder is not seen by the others.
     */
    public static View createDestinationDetailV2(final BaseHelper helper, ViewGroup root, final JSONObject destinasi) {
        View viewItem = helper.activity.getLayoutInflater().inflate(R.layout.detail_info_destinasi, root, false);

        final FontAwesome textFontAwesome = viewItem.findViewById(R.id.lokasi);
        final JustifiedTextView textJustified = viewItem.findViewById(R.id.deskripsi);
        final JustifiedTextView textJustifiedDirection = viewItem.findViewById(R.id.special_content);
        try {
            final String latDestinasi = destinasi.getString("loc_latitude");
            final String lonDestinasi = destinasi.getString("loc_longitude");
            final String namaDestinasi = destinasi.getString("nama_destinasi");

            textFontAwesome.setText("\uf041" + "\t\t" + formatAddress(destinasi));
            if(destinasi.has("special_content")) textJustified.setText(destinasi.get("special_content").toString());
            if(destinasi.has("loc_direction")) textJustifiedDirection.setText(destinasi.get("loc_direction").toString());

            final TableLayout tableInfo = createContactTable(helper,destinasi);
            if(tableInfo == null){
                viewItem.findViewById(R.id.layout_info).setVisibility(View.GONE);
            }else{
                ((RelativeLayout)viewItem.findViewById(R.id.tableLayout_info)).addView(tableInfo);
            }

            final LinearLayout tableLayoutFasilitas = viewItem.findViewById(R.id.tableLayout_fasilitas);
            final LinearLayout parentLayoutFasilitas = viewItem.findViewById(R.id.layout_fasilitas);
            addFacilities(helper, parentLayoutFasilitas, tableLayoutFasilitas, destinasi);

            final LinearLayout tableLayoutSchedule = viewItem.findViewById(R.id.tableLayout_htm);
            final LinearLayout layoutSchedule = viewItem.findViewById(R.id.layout_htm);
            addTicketSchedules(helper, layoutSchedule, tableLayoutSchedule, destinasi);

            //Open Maps
            View openMaps = viewItem.findViewById(R.id.btn_open_map);
            openMaps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToMaps = new Intent(helper.activity, Location_maps.class);

                    goToMaps.putExtra("lat", latDestinasi);
                    goToMaps.putExtra("lon", lonDestinasi);
                    goToMaps.putExtra("nama_destinasi", namaDestinasi);
                    helper.activity.startActivity(goToMaps);
                }
            });

            //Share
            View shareButton = viewItem.findViewById(R.id.btn_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        helper.actionHandler.logInteraction(destinasi.getString("id_destinasi"), "S", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        shareDestination(helper, destinasi.getString("nama_destinasi"), destinasi.getString("id_destinasi"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return viewItem;
    }

    /**
     * Same steps again as createDestinationDetail; the builders share only the private helpers, so
     * edits to the screen must be repeated in each.
     */
    public static View createDestinationDetailV3(final BaseHelper helper, ViewGroup root, final JSONObject destinasi) {
        View viewItem = helper.activity.getLayoutInflater().inflate(R.layout.detail_info_destinasi, root, false);

        final FontAwesome textFontAwesome = viewItem.findViewById(R.id.lokasi);
        final JustifiedTextView textJustified = viewItem.findViewById(R.id.deskripsi);
        final JustifiedTextView textJustifiedDirection = viewItem.findViewById(R.id.special_content);
        try {
            final String latDestinasi = destinasi.getString("loc_latitude");
            final String lonDestinasi = destinasi.getString("loc_longitude");
            final String namaDestinasi = destinasi.getString("nama_destinasi");

            textFontAwesome.setText("\uf041" + "\t\t" + formatAddress(destinasi));
            if(destinasi.has("special_content")) textJustified.setText(destinasi.get("special_content").toString());
            if(destinasi.has("loc_direction")) textJustifiedDirection.setText(destinasi.get("loc_direction").toString());

            final TableLayout tableInfo = createContactTable(helper,destinasi);
            if(tableInfo == null){
                viewItem.findViewById(R.id.layout_info).setVisibility(View.GONE);
            }else{
                ((RelativeLayout)viewItem.findViewById(R.id.tableLayout_info)).addView(tableInfo);
            }

            final LinearLayout tableLayoutFasilitas = viewItem.findViewById(R.id.tableLayout_fasilitas);
            final LinearLayout parentLayoutFasilitas = viewItem.findViewById(R.id.layout_fasilitas);
            addFacilities(helper, parentLayoutFasilitas, tableLayoutFasilitas, destinasi);

            final LinearLayout tableLayoutSchedule = viewItem.findViewById(R.id.tableLayout_htm);
            final LinearLayout layoutSchedule = viewItem.findViewById(R.id.layout_htm);
            addTicketSchedules(helper, layoutSchedule, tableLayoutSchedule, destinasi);

            //Open Maps
            View openMaps = viewItem.findViewById(R.id.btn_open_map);
            openMaps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToMaps = new Intent(helper.activity, Location_maps.class);

                    goToMaps.putExtra("lat", latDestinasi);
                    goToMaps.putExtra("lon", lonDestinasi);
                    goToMaps.putExtra("nama_destinasi", namaDestinasi);
                    helper.activity.startActivity(goToMaps);
                }
            });

            //Share
            View shareButton = viewItem.findViewById(R.id.btn_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        helper.actionHandler.logInteraction(destinasi.getString("id_destinasi"), "S", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        shareDestination(helper, destinasi.getString("nama_destinasi"), destinasi.getString("id_destinasi"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return viewItem;
    }

    /**
     * Expects "fasilitas" as pipe-separated facility numbers, e.g. "3|12" adds the views for
     * facilities 3 and 12 in that order. Each item goes through Integer.valueOf, so every item
     * must be a decimal integer or a NumberFormatException leaves this method, which catches only
     * JSONException.
     */
    private static void addFacilities(BaseHelper helper, LinearLayout parentView, LinearLayout tableFasilitas, JSONObject destinasi) {
        try {
            if(destinasi.has("fasilitas")){
                String[] fasilitasItems = destinasi.get("fasilitas").toString().split("\\|");
                // split drops trailing empty strings but not leading ones: "" gives [""] and "|3"
                // gives ["", "3"], and both fail this test and hide the section, while "3|" gives
                // ["3"].
                if(fasilitasItems.length > 0 && !fasilitasItems[0].isEmpty()) {
                    for (String fasilitas : fasilitasItems) {
                        View viewFasilitas = createFacilityView(helper, Integer.valueOf(fasilitas));
                        if (viewFasilitas != null) {
                            tableFasilitas.addView(viewFasilitas);
                        } else {
                            parentView.setVisibility(View.GONE);
                        }
                    }
                    // Returning here keeps the section visible; an absent key or an empty first
                    // item falls through to the hide below.
                    return;
                }
            }

            parentView.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Splits "htm_schedule" on "@" into records, each turned into a row by createScheduleRow. One
     * record whose day type is empty or "null" hides the whole section, even if rows from other
     * records were already added to it.
     */
    private static void addTicketSchedules(BaseHelper helper, LinearLayout parentView, LinearLayout tableHtm, JSONObject destinasi) {
        try {
            if(destinasi.has("htm_schedule")){
                // The escaped @ matches a literal @; the same leading-empty rule as the facilities
                // split applies, so an empty field or one starting with @ hides the section.
                String[] htmItems = destinasi.get("htm_schedule").toString().split("\\@");

                if(htmItems.length > 0 && !htmItems[0].isEmpty()) {
                    for (String htm : htmItems) {
                        View htmView = createScheduleRow(helper, htm);
                        if (htmView != null) {
                            tableHtm.addView(htmView);
                        } else {
                            parentView.setVisibility(parentView.GONE);
                        }
                    }
                    return;
                }
            }

            parentView.setVisibility(parentView.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins loc_address, loc_desa, loc_kecamatan, loc_kota and loc_provinsi with ", " in that
     * order, skipping empty values and an address equal to "Unnamed Road" in any case. Example:
     * "Unnamed Road", "A", "", "B", "" gives "A, B, " with a trailing separator, since only the
     * last field adds none. A JSON null arrives as the text "null" and is appended, because only
     * emptiness is checked.
     */
    private static String formatAddress(JSONObject destinasi) {
        String loc = "";
        try{
            if(!destinasi.get("loc_address").toString().isEmpty() && !destinasi.get("loc_address").toString().equalsIgnoreCase("Unnamed Road")) loc += destinasi.get("loc_address").toString() + ", ";
            if(!destinasi.get("loc_desa").toString().isEmpty()) loc += destinasi.get("loc_desa").toString() + ", ";
            if(!destinasi.get("loc_kecamatan").toString().isEmpty()) loc += destinasi.get("loc_kecamatan").toString() + ", ";
            if(!destinasi.get("loc_kota").toString().isEmpty()) loc += destinasi.get("loc_kota").toString() + ", ";
            if(!destinasi.get("loc_provinsi").toString().isEmpty()) loc += destinasi.get("loc_provinsi").toString();
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing key throws inside the try, so the string built up to that field is returned.
        return loc;
    }
    /**
     * Adds one row per contact field in fixed order: website, sos_email, sos_phone, sos_wa,
     * sos_bbm, sos_ig, sis_fb, sos_twitter. A field is skipped when empty or "null" in any case,
     * which also covers JSON null because its toString is "null". Every key is read with get(), so
     * a missing key throws and ends row building; rows added before it stay, and the table is
     * still returned if there are any.
     */
    private static TableLayout createContactTable(final BaseHelper helper, final JSONObject destinasi){
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams();
        TableLayout table = new TableLayout(helper.activity);
        table.setBackgroundColor(Color.WHITE);
        int rowCount = 0;
        try{
            // Negated OR: the row is added only when the value is neither empty nor "null"; the
            // later fields write the same test as two negated checks joined by AND.
            if (!(destinasi.get("website").toString().isEmpty() || destinasi.get("website").toString().equalsIgnoreCase("null"))) {
                // createContactRow gets the shown text, a glyph string for the FontAwesome cell
                // and that glyph's colour.
                TableRow rowWebsite = createContactRow(helper.activity, destinasi.get("website").toString(), "\uf0ac", Color.parseColor("#000000"));
                final String website = destinasi.get("website").toString();
                rowWebsite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A logging failure is caught locally, so the website still opens.
                            helper.actionHandler.logInteraction(destinasi.getString("id_destinasi"), "U", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Class_utils.openWebsite(helper.activity, website);
                    }
                });
                // Every row is added with the same TableLayout.LayoutParams object, which keeps
                // its default values.
                table.addView(rowWebsite, rowParams); //add
                rowCount++;
            }

            if (!(destinasi.get("sos_email").toString().isEmpty() || destinasi.get("sos_email").toString().equalsIgnoreCase("null"))) {
                TableRow rowEmail = createContactRow(helper.activity, destinasi.get("sos_email").toString(), "\uf003", Color.parseColor("#c68143"));
                final String targetEmailAddress = destinasi.get("sos_email").toString();
                rowEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the website, phone, WhatsApp and Instagram rows, the email row
                        // logs no interaction.
                        Class_utils.sendEmail(helper.activity, targetEmailAddress);
                    }
                });
                table.addView(rowEmail, rowParams); //add
                rowCount++;
            }

            if (!(destinasi.get("sos_phone").toString().isEmpty() || destinasi.get("sos_phone").toString().equalsIgnoreCase("null"))) {
                TableRow rowPhone = createContactRow(helper.activity, destinasi.get("sos_phone").toString(), "\uf095", Color.parseColor("#007dc3"));
                final String target = destinasi.get("sos_phone").toString();
                rowPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            helper.actionHandler.logInteraction(destinasi.getString("id_destinasi"), "P", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Class_utils.callPhone(helper.activity, target);
                    }
                });
                table.addView(rowPhone, rowParams); //add
                rowCount++;
            }

            if(!(destinasi.get("sos_wa").toString().isEmpty() || destinasi.get("sos_wa").toString().equalsIgnoreCase("null"))) {
                TableRow rowWA = createContactRow(helper.activity, destinasi.get("sos_wa").toString(), "\uf232", Color.parseColor("#075e54"));
                final String targetPhoneID = destinasi.get("sos_wa").toString();
                rowWA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            helper.actionHandler.logInteraction(destinasi.getString("id_destinasi"), "W", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try{
                            // The WhatsApp helper receives the number, the destination name and
                            // the current Firebase user's display name.
                            FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
                            Class_utils.openWhatsApp(helper, targetPhoneID, destinasi.getString("nama_destinasi"), user.getDisplayName());

                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                table.addView(rowWA, rowParams); //add
                rowCount++;
            }
            // The sos_bbm, sis_fb and sos_twitter rows get no click listener, so they only display
            // the value.
            if(!destinasi.get("sos_bbm").toString().isEmpty() && !destinasi.get("sos_bbm").toString().equalsIgnoreCase("null")) {
                table.addView(createContactRow(helper.activity, destinasi.get("sos_bbm").toString(), "BBM", Color.parseColor("#000000")), rowParams); //add
                rowCount++;
            }

            if(!destinasi.get("sos_ig").toString().isEmpty() && !destinasi.get("sos_ig").toString().equalsIgnoreCase("null")) {
                final String source = destinasi.get("sos_ig").toString();
                TableRow rowIg = createContactRow(helper.activity, destinasi.get("sos_ig").toString(), "\uf16d", Color.parseColor("#e1306c"));
                rowIg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only the Instagram log passes a detail, the handle re-read from the
                            // record at click time; the other logs pass "".
                            helper.actionHandler.logInteraction(destinasi.getString("id_destinasi"), "I", destinasi.get("sos_ig").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Class_utils.openInstagram(helper.activity, source);
                    }
                });
                table.addView(rowIg, rowParams); //add
                rowCount++;
            }

            // The key is read as "sis_fb"; when it is absent, get() throws and the sos_twitter row
            // after it is not built.
            if(!destinasi.get("sis_fb").toString().isEmpty() && !destinasi.get("sis_fb").toString().equalsIgnoreCase("null")) {
                table.addView(createContactRow(helper.activity, destinasi.get("sis_fb").toString(), "\uf082", Color.parseColor("#3b5998")), rowParams); //add
                rowCount++;
            }

            if(!destinasi.get("sos_twitter").toString().isEmpty() && !destinasi.get("sos_twitter").toString().equalsIgnoreCase("null")) {
                table.addView(createContactRow(helper.activity, destinasi.get("sos_twitter").toString(), "\uf099", Color.parseColor("#1da1f2")), rowParams); //add
                rowCount++;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // rowCount counts the rows added; zero tells the caller to hide the block.
        if (rowCount == 0) return null;
        else return table;
    }

    /**
     * Maps the day type code: "1" gives "Weekdays", "2" gives "Weekends", and any other value,
     * such as "3", gives "Libur".
     */
    private static String dayTypeLabel(String days) {
        return days.equalsIgnoreCase("1") ? "Weekdays" : (days.equalsIgnoreCase("2") ? "Weekends": "Libur" );
    }

    /**
     * Looks up the display name by the number's string form and the drawable named "f" plus the
     * number, so facility 7 uses "f7"; without a drawable only the text is shown. The item is a
     * vertical column of fixed size.
     */
    private static View createFacilityView(BaseHelper helper, int facilityIndex) {
        String fasilitas = helper.dataManager.getFacilityName("" + facilityIndex);

        LinearLayout li = new LinearLayout(helper.activity);
        li.setOrientation(LinearLayout.VERTICAL);
        // Raw pixel sizes, 150 wide and 220 high, not scaled by screen density.
        li.setLayoutParams(new LinearLayout.LayoutParams(150, 220));


        Drawable d = Class_utils.loadDrawableByName(helper.activity, "f" + facilityIndex);
        if (d != null) {
            GridViewItem giv = new GridViewItem(helper.activity);
            giv.setImageDrawable(d);
            giv.setScaleType(ImageView.ScaleType.FIT_END);

            li.addView(giv);
        }
        //Create text
        TextView txt = new TextView(helper.activity);
        txt.setPadding(15, 0, 15, 3);
        txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        txt.setText(fasilitas);
        // The float overload of setTextSize uses scaled pixels, so this is 9sp.
        txt.setTextSize(9);

        li.addView(txt);

        //set margin
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) li.getLayoutParams();
        // The params set above are fetched back and given a 30-pixel right margin that spaces
        // neighbouring items; the cast holds because they were created as
        // LinearLayout.LayoutParams.
        mParams.setMargins(0, 0, 30, 0);
        li.setLayoutParams(mParams);

        return li;
    }

    /**
     * The record must have at least five pipe fields: day type, day list, open time, close time
     * and price; empty trailing fields are kept, fewer fields throw ArrayIndexOutOfBoundsException.
     */
    private static View createScheduleRow(BaseHelper helper, String scheduleString) {
        // Limit -1 keeps trailing empty fields, so "2|6,7|08:00||0" still yields five entries with
        // an empty close time.
        String[] htm = scheduleString.split("\\|", -1);
        String hasil = "";
        // A null return makes addTicketSchedules hide the whole schedule section.
        if(htm[0].isEmpty() || htm[0].equals("null")) return null;

        // Inflating with a null root drops the layout root's layout_ attributes; the caller's
        // addView supplies default params.
        View view =  helper.activity.getLayoutInflater().inflate(R.layout.detail_info_htm, null);

        TextView tipe_htm = view.findViewById(R.id.tipe_htm);
        tipe_htm.setText(dayTypeLabel(htm[0]));

        // Each day number later goes through Integer.parseInt before Class_utils.getDayName, so it
        // must be a decimal integer; an empty list gives [""] and leaves the day view unset.
        String[] hari = htm[1].split("\\,");

        if (!(hari[0].isEmpty() || hari[0].equals("null"))){
            // A single day shows only that day's name.
            if(hari.length == 1){
                hasil = Class_utils.getDayName(Integer.parseInt(hari[0]));
            }else if(hari.length == 7 && hari[0].equals("1") && hari[hari.length-1].equals("7")){
                ((TextView)view.findViewById(R.id.tipe_htm)).setText("All days");
                // A seven-day list starting at "1" and ending at "7" is shown as a range, e.g.
                // "1,2,3,4,5,6,7" gives getDayName(1) + " - " + getDayName(7), and the type label
                // set above is replaced by "All days".
                hasil = Class_utils.getDayName(Integer.parseInt(hari[0])) + " - ";
                String day = hari[hari.length-1].equalsIgnoreCase("8") ?
                        (Class_utils.getDayName(Integer.parseInt(hari[hari.length-2])) + " , " + Class_utils.getDayName(Integer.parseInt(hari[hari.length-1]))):
                        Class_utils.getDayName(Integer.parseInt(hari[hari.length-1]));
                hasil += day;
            }else{
                // Any other list is joined with ", " and nothing after the last name, e.g. "2,4"
                // gives getDayName(2) + ", " + getDayName(4).
                for(int i=0; i<hari.length; i++){
                    hasil = i < (hari.length-1) ? hasil + Class_utils.getDayName(Integer.parseInt(hari[i])) + ", ": hasil + Class_utils.getDayName(Integer.parseInt(hari[i])) + "";

                }
            }

            TextView harisets = view.findViewById(R.id.hari);
            harisets.setText(hasil);
        }


        // Example: "08:00" and "17:00" give "08:00 - 17:00"; an empty open time with close "17:00"
        // gives " - 17:00"; both empty hide the time view.
        String jam = "";
        if(!htm[2].isEmpty()) jam = jam + htm[2];
        if(!htm[3].isEmpty()) jam = jam +  " - " + htm[3];

        if(!jam.isEmpty()){
            TextView jams = view.findViewById(R.id.jam);
            jams.setText(jam);

        }else{
            view.findViewById(R.id.jam).setVisibility(View.GONE);
        }


        //event htm
        if(!htm[4].isEmpty() && !htm[4].equals("0")){
            String htms = htm[4].equals("1") ? "Gratis" : "Rp " + Class_utils.formatWithDots(htm[4]);

            TextView harga = view.findViewById(R.id.htm);
            harga.setText(htms);
        }else{

            view.findViewById(R.id.htm).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds a plain-text ACTION_SEND whose body holds the name and a link of LocalConf.siteUrl
     * plus "?id=" and the id; the id also goes in as the subject. Package-private, so it is
     * reachable from the whole package.
     */
    static void shareDestination(BaseHelper helper, String name, String destinationId) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String shareBody = "Ayo lihat keseruan sobatmbois berada di "+name+" melalui MboisApp" + "\n" + LocalConf.siteUrl + "?id="+destinationId;

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, destinationId);
        sharingIntent.setType("text/plain");
        // Wrapping in a chooser makes the user pick the target app each time, under the fixed
        // title given here.
        helper.activity.startActivity(Intent.createChooser(sharingIntent, "Bagikan Melalui"));
    }
    // Method to create a new row
    private static TableRow createContactRow(Activity activity, String txt, String fa, int color) {
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams();
        rowParams.setMargins(1, 1, 15, 1);
        rowParams.weight = 1;
        rowParams.height = 80;
        TableRow row = new TableRow(activity);

        FontAwesome faCall = new FontAwesome(activity);
        faCall.setText(fa);
        faCall.setTextColor(color);
        faCall.setShadowLayer(2, 2, 2, Color.parseColor("#aaaaaa"));
        // The same params object is reused for the text cell, so changing it after this call would
        // change both cells.
        row.addView(faCall, rowParams); //add

        TextView content = new TextView(activity);
        content.setPadding(15, 3, 15, 3);
        content.setText(txt);
        row.addView(content, rowParams); //add

        return row;
    }
}
