/*
 * Static helpers used across the app: Indonesian day and month names, timestamp and calendar
 * formatting, intents for web, mail, phone, Play Store, WhatsApp and Instagram, notifications,
 * device ids, EditText watchers and number formatting. saveSharedString, getSharedString and
 * clearSharedPreferences all work on the one SharedVariable preferences file, and showNotification
 * shares the LocalConf.notificationId counter with the rest of the process. Several helpers build
 * on others: formatDayRanges on getDayNameFromString, getDeviceId on getAndroidId, getDayOfWeek on
 * getShortDayName, and openWhatsApp on isPackageInstalled and openWebsite. The date-parsing
 * helpers log parse errors and fall back to a default value instead of throwing.
 */
package garvetor.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.dialog.MissingAppDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import meldenex.mbois_app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every helper is static; the constructor takes a Context but keeps nothing, so an instance
 * carries no state.
 */
@SuppressLint("DefaultLocale")
public class Class_utils {

    public Class_utils(Context cx){

    }

    /**
     * Numbering starts with 1 as Senin and runs to 7 as Minggu, with 8 as a separate label; any
     * other number returns a fallback text instead of throwing.
     */
    public static String getDayName(int day){
        String rt="";
        switch (day){
            case 1: rt="Senin";break;
            case 2: rt="Selasa";break;
            case 3: rt="Rabu";break;
            case 4: rt="Kamis";break;
            case 5: rt="Jum'at";break;
            case 6: rt="Sabtu";break;
            case 7: rt="Minggu";break;
            case 8: rt="Hari Besar";break;
            default:rt="Salah Sepertinya";
        }
        return rt;
    }

    /**
     * Months are 0-based as in Calendar.MONTH, and 12 and -1 wrap round: getMonthName(11 + 1)
     * gives Januari and getMonthName(0 - 1) gives Desember, while 13 or -2 fall to the default
     * text.
     */
    public static String getMonthName(int month){
        String rt="";
        switch (month){
            case 0: rt="Januari";break;
            case 1: rt="Februari";break;
            case 2: rt="Maret";break;
            case 3: rt="April";break;
            case 4: rt="Mei";break;
            case 5: rt="Juni";break;
            case 6: rt="Juli";break;
            case 7: rt="Agustus";break;
            case 8: rt="September";break;
            case 9: rt="Oktober";break;
            case 10: rt="November";break;
            case 11: rt="Desember";break;
            case 12: rt="Januari";break;
            case -1: rt="Desember";break;
            default:rt="Salah Sepertinya";
        }
        return rt;
    }

    /**
     * Only a one-character string gets a leading zero: "7" becomes "07", while "12" and longer
     * strings are returned unchanged; null throws a NullPointerException.
     */
    public static String padTwoDigits(String str){
        if (str.length()==1) return "0"+str;
        else return str;
    }

    /**
     * Same 0-based months as getMonthName but without the 12 and -1 wrap; index 4 gives Mei in
     * both forms because the full name is already three letters, and an out-of-range index gives
     * "-" for short names.
     */
    public static String getMonthNameAbbrev(int month,boolean shortName){
        String rt="";
        switch (month){
            case 0: rt=(shortName)?"Jan":"Januari";break;
            case 1: rt=(shortName)?"Feb":"Februari";break;
            case 2: rt=(shortName)?"Mar":"Maret";break;
            case 3: rt=(shortName)?"Apr":"April";break;
            case 4: rt="Mei";break;
            case 5: rt=(shortName)?"Jun":"Juni";break;
            case 6: rt=(shortName)?"Jul":"Juli";break;
            case 7: rt=(shortName)?"Ags":"Agustus";break;
            case 8: rt=(shortName)?"Sep":"September";break;
            case 9: rt=(shortName)?"Okt":"Oktober";break;
            case 10: rt=(shortName)?"Nov":"November";break;
            case 11: rt=(shortName)?"Des":"Desember";break;
            default:rt=(shortName)?"-":"Salah Sepertinya";
        }
        return rt;
    }

    /**
     * Accepts epoch seconds or milliseconds by length alone: a 10-digit string is seconds and is
     * multiplied by 1000, so "1700000000" becomes 1700000000000 ms, and any other length is used
     * as milliseconds. A non-numeric string or an invalid pattern is logged and gives "-".
     */
    public static String formatTimestamp(String timestampString,String format){
        String r="-";
        try {
            Long timestamp = Long.parseLong(timestampString);
            if (timestampString.length()==10) timestamp *= 1000L;

            Date mDate = new Date(timestamp);
            Calendar calendar = Calendar.getInstance();
            // The printed time is in the device's default zone because the SimpleDateFormat below
            // keeps its default zone; the calendar's zone does not change the Date that getTime
            // returns.
            calendar.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            calendar.setTime(mDate);

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public static void openWebsite(Activity activity,String url){
        if (!url.contains("http")) url="http://"+url;
        Intent i=new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    public static void clearSharedPreferences(Context cx){
        // Removes every key in the SharedVariable file, not one value; apply writes to disk in the
        // background, so a read right after already sees the cleared map.
        SharedPreferences.Editor editor = cx.getSharedPreferences("SharedVariable", Context.MODE_MULTI_PROCESS ).edit();
        editor.clear().apply();
    }

    public static void requestStoragePermission(Activity activity){
        // Request code 5 is the value the activity's onRequestPermissionsResult receives for this
        // request.
        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
    }

    /**
     * Returns a bitmap exactly the size of the display with the image scaled to a whole step of
     * its reduced side ratio and centred on it.
     */
    public static Bitmap scaleBitmapToScreen(Activity activity,Bitmap bitmap){
        // Sides are rounded up to multiples of 100 before being reduced by their gcd, so the kept
        // ratio is approximate: a 1080 by 1920 bitmap becomes 1100 by 2000, giving nLebar 11 from
        // the width and nPanjang 20 from the height.
        int h=(int)Math.ceil(bitmap.getHeight()/100.0)*100;
        int w=(int)Math.ceil(bitmap.getWidth()/100.0)*100;
        BigInteger h1 = BigInteger.valueOf(h);
        BigInteger w1 = BigInteger.valueOf(w);

        int gcd = h1.gcd(w1).intValue();
        int nPanjang= h/gcd;
        int nLebar = w/gcd;


        float panjang=0;
        float lebar=0;
        float it=0;
        int toleransi=0;
        // With toleransi at 0 the canvas is exactly the display width and height reported by the
        // window manager.
        int ukurlayarlebar= activity.getWindowManager().getDefaultDisplay().getWidth()+toleransi;
        int ukurlayarpanjang = activity.getWindowManager().getDefaultDisplay().getHeight()+toleransi;
        // grow the aspect-ratio scale in 0.2 steps until it no longer fits the screen
        while (true) {
            lebar = nLebar*it;
            panjang = nPanjang*it;
            // The loop stops at the first step where a side is larger than the screen and keeps
            // that size, so one side can overshoot by up to one step: a 4 by 3 ratio on a screen
            // 1090 wide and 2000 tall stops near it = 272.6 with about 1090.4 by 817.8; float
            // steps of 0.2 make the exact stop approximate.
            if (lebar > ukurlayarlebar || panjang > ukurlayarpanjang) break;
            it+=0.2f;
        }

        // Casting truncates the float sizes to whole pixels, so the example above scales to 1090
        // by 817.
        Bitmap ScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)lebar, (int)panjang, true);

        // Integer division centres the image: x = (1090 - 1090) / 2 = 0 and y = (2000 - 817) / 2 =
        // 591; when the image is larger than the screen x or y turns negative and the canvas clips
        // the overflow.
        int x = ((ukurlayarlebar-ScaledBitmap.getWidth())/2);
        int y = ((ukurlayarpanjang-ScaledBitmap.getHeight())/2);

        // RGB_565 has no alpha channel, so the uncovered border is black and any transparency in
        // the source is lost.
        Bitmap temp = Bitmap.createBitmap(ukurlayarlebar, ukurlayarpanjang, Bitmap.Config.RGB_565);
        Canvas can = new Canvas(temp);
        can.drawBitmap(ScaledBitmap, x, y, null);
        return temp;
    }

    /**
     * Only the recipient is filled in; the message/rfc822 type limits the chooser to apps that
     * handle mail.
     */
    public static void sendEmail(Activity activity,String emailnya){
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{ emailnya});
        email.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(email, "Kirim E-mail :"));
    }

    /**
     * Posts one notification per call with LocalConf.notificationId as both request code and
     * notification id, so each call adds a new entry instead of replacing the previous one. On
     * Android O and newer it registers the channel and uses the platform builder; older versions
     * use NotificationCompat with the same title, text, sound and vibration.
     */
    public static void showNotification(Context cx, Intent intent, String pesan, Bitmap bmp){
        int requestCode = LocalConf.notificationId;
        // Each notification has its own requestCode, so each keeps its own intent's extras, and
        // FLAG_ONE_SHOT lets the PendingIntent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(cx, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);

        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            // Registering an existing channel id again changes only details such as its name and
            // description, so the lights and vibration here take effect when the channel is first
            // created, while the description follows the latest message.
            NotificationChannel notificationChannel = new NotificationChannel("mboischannel", cx.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(pesan);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);

            // On O and newer the channel's settings decide sound and vibration, so setSound and
            // setVibrate on this builder do not change what the user gets.
            Notification.Builder notificationBuilder = new Notification.Builder(cx)
                    .setContentTitle(cx.getResources().getString(R.string.app_name))
                    .setContentText(pesan)
                    .setSmallIcon(R.drawable.logo_image)
                    .setContentIntent(pendingIntent)
                    .setSound(soundUri)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setChannelId("mboischannel");
            // A picture becomes both the large icon and the expanded big-picture view; without one
            // the full message is shown as expanded text.
            if (bmp!=null) {
                notificationBuilder.setLargeIcon(bmp)
                        .setStyle(new Notification.BigPictureStyle()
                                .bigPicture(bmp));
            }else{
                notificationBuilder.setStyle(new Notification.BigTextStyle()
                        .bigText(pesan));
            }

            Notification notification = notificationBuilder.build();
            notificationManager.notify(LocalConf.notificationId, notification);
        }else {
            NotificationCompat.Builder notifycc = new NotificationCompat.Builder(cx);
            notifycc.setSmallIcon(R.drawable.logo_image);
            notifycc.setContentTitle(cx.getResources().getString(R.string.app_name));//judul
            notifycc.setContentText(pesan);
            NotificationCompat.BigTextStyle bst = new NotificationCompat.BigTextStyle();
            bst.bigText(pesan);
            notifycc.setStyle(bst);
            notifycc.setAutoCancel(true);
            notifycc.setSound(soundUri);
            notifycc.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            notifycc.setPriority(Notification.PRIORITY_HIGH);
            notifycc.setContentIntent(pendingIntent);
            // Category is set only above KitKat, that is from API 20 on.
            if (version>Build.VERSION_CODES.KITKAT) notifycc.setCategory(Notification.CATEGORY_MESSAGE);
            if (bmp!=null) notifycc.setLargeIcon(bmp);
            notificationManager.notify(LocalConf.notificationId, notifycc.build());
        }
        // Incremented after posting so the next call gets a fresh id; being a static field it
        // restarts at 0 in a new process, where a new notification with a reused id replaces the
        // old one still shown.
        LocalConf.notificationId++;
    }

    /**
     * commit writes synchronously, unlike the apply in clearSharedPreferences, so the value is
     * stored when this returns; MODE_MULTI_PROCESS matches the other two SharedVariable helpers.
     */
    public static void saveSharedString(Context cx, String var, String value){
        SharedPreferences.Editor editor = cx.getSharedPreferences("SharedVariable", Context.MODE_MULTI_PROCESS ).edit();
        editor.putString(var, value).commit();
    }

    /**
     * Creates an instance with the public no-argument constructor and, for each declared field
     * whose name is a JSON key, stores that value as a String: {"id":5} sets id to "5", and a JSON
     * null becomes the text "null". Returns null when the class cannot be instantiated.
     */
    public static <T> T jsonToObject(JSONObject jobject, Class<T> destinationType) {
        try {
            T destination =  destinationType.newInstance();
            for (Field df: destinationType.getDeclaredFields()){
                if (jobject.has(df.getName())){
                    try {
                        // getField sees only public fields, so a non-public one logs
                        // NoSuchFieldException and stays unset; a public field that cannot hold a
                        // String makes set throw IllegalArgumentException, which is not caught
                        // here and reaches the caller.
                        destinationType.getField(df.getName()).set(destination,""+jobject.get(df.getName()));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            return destination;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Slides the view down by its own height over 500 ms, holds the end position through
     * fillAfter, and only when the animation ends sets it GONE; a view not yet laid out has height
     * 0 and just vanishes after the delay.
     */
    public static void hideWithSlide(View v){
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, v.getHeight());
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(anim);
    }

    /**
     * Made visible first so it can animate up from one height below its place; fillAfter keeps the
     * final offset of 0, and a view whose height is 0 appears without moving.
     */
    public static void showWithSlide(View v){
        v.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0, 0,  v.getHeight(),0);
        anim.setDuration(500);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * String form of getDayName for "1" to "8", but "5" gives Jumat without the apostrophe and any
     * other text gives an empty string rather than a fallback label.
     */
    static String getDayNameFromString(String day){
        if (day.equals("1")) return "Senin";
        if (day.equals("2")) return "Selasa";
        if (day.equals("3")) return "Rabu";
        if (day.equals("4")) return "Kamis";
        if (day.equals("5")) return "Jumat";
        if (day.equals("6")) return "Sabtu";
        if (day.equals("7")) return "Minggu";
        if (day.equals("8")) return "Hari Besar";
        return "";
    }

    /**
     * Resolves a drawable by resource name at run time; an unknown name (id 0) falls back to
     * calendar_w, and if that name is also unknown getDrawable(0) throws
     * Resources.NotFoundException.
     */
    public static Drawable loadDrawableByName(Context context,String name){
        int id=context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Log.i("image",""+id);
        if (id==0) id=context.getResources().getIdentifier("calendar_w", "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }

    /**
     * Forces exactly 16 characters: shorter values are left-padded with zeros and longer ones cut
     * to the first 16, so "abc" becomes "0000000000000abc", and a null id is formatted as the text
     * null, giving "000000000000null". An exception leaves the empty string.
     */
    public static String getAndroidId(@NonNull Context context) {
        String android_id="";
        try {
            android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            android_id = String.format("%16s", android_id).replace(" ","0").substring(0, 16);
        }catch(Exception e){}
        return android_id;
    }

    /**
     * Starts from getAndroidId, which is empty only when its own lookup threw, so the phone
     * number, subscriber id and SIM serial are tried only then and only while the result stays
     * empty. The result is padded or cut to 16 characters and upper-cased, so "0000000000000abc"
     * becomes "0000000000000ABC".
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context){
        String device_id="";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                device_id = getAndroidId(context);
            } catch (NullPointerException e) {/** @param: Device doesn't identified **/}

            // A null from a telephony getter is not treated as empty: the following equals call
            // throws a NullPointerException outside the inner try, which lands in the outer catch
            // like a SecurityException from a missing phone permission does.
            if (device_id.equals("")) {
                try {
                    device_id = tm.getLine1Number();
                } catch (NullPointerException e) {/** @param: Device doesn't identified **/}
            }
            if (device_id.equals("")) {
                try {
                    device_id = tm.getSubscriberId();
                }catch (NullPointerException e) {/** @param: Device doesn't identified **/}
            }
            if (device_id.equals("")) {
                try {
                    device_id = tm.getSimSerialNumber();
                }catch (NullPointerException e) {/** @param: Device doesn't identified **/}
            }
            device_id=String.format("%16s", device_id).replace(" ","0").substring(0, 16);
        }catch(Exception e){
            // The fallback takes ANDROID_ID alone and pads it the same way.
            device_id=getAndroidId(context);
            device_id=String.format("%16s", device_id).replace(" ","0").substring(0, 16);
        }
        return device_id.toUpperCase();
    }

    /**
     * Returns null when the key was never saved or after clearSharedPreferences.
     */
    public static String getSharedString(Context cx,String var){
        SharedPreferences prefs = cx.getSharedPreferences("SharedVariable", Context.MODE_MULTI_PROCESS);
        return prefs.getString(var, null);
    }

    /**
     * Only the first number of a comma-separated list is used, so "0811,0812" calls 0811;
     * ACTION_CALL dials straight away, and without CALL_PHONE granted the method returns silently,
     * neither asking for the permission nor dialling.
     */
    public static void callPhone(Activity activity,String phoneNumbers){
        String[] phones=phoneNumbers.split(",");
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phones[0]));
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        activity.startActivity(callIntent);
    }

    /**
     * 0-based, as getMonthName and getMonthNameAbbrev expect: January is 0.
     */
    public static int getCurrentMonth(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MONTH);
    }

    public static int getCurrentYear(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    public static int getCurrentDayOfMonth(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, which start with Sunday as 1, unlike getDayName where 1 is
     * Senin; any value outside the constants also gives SAT.
     */
    private static String getShortDayName(int day){
        switch (day){
            case Calendar.SUNDAY:
                return "SUN";
            case Calendar.MONDAY:
                return "MON";
            case Calendar.TUESDAY:
                return "TUE";
            case Calendar.WEDNESDAY:
                return "WED";
            case Calendar.THURSDAY:
                return "THU";
            case Calendar.FRIDAY:
                return "FRI";
            case Calendar.SATURDAY:
                return "SAT";
        }
        return "SAT";
    }

    /**
     * Parses a yyyy-MM-dd string; lenient parsing rolls an out-of-range day into the next month,
     * and text that cannot be parsed is logged and the weekday of the current date is returned
     * instead.
     */
    public static String getDayOfWeek(String dateString) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getShortDayName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Parsing MM/yyyy puts the calendar on the first day of that month and returns its length,
     * leap years included, so "02" of a leap year gives 29; text that cannot be parsed gives the
     * length of the current month.
     */
    public static int getMaxDayInMonth(String dateString) {
        DateFormat format = new SimpleDateFormat("MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Same as getMaxDayInMonth with a caller's pattern; an invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException, which is outside the try.
     */
    public static int getMaxDayInMonthWithFormat(String dateString,String formatR) {
        DateFormat format = new SimpleDateFormat(formatR);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Tries the market: scheme first and, if no app handles it, the web store page; if neither
     * resolves, the second startActivity throws ActivityNotFoundException to the caller.
     */
    public static void openPlayStore(Context ctx,String packageName){
        Intent in;
        try {
            in = new Intent(android.content.Intent.ACTION_VIEW);
            in.setData(Uri.parse("market://details?id="+packageName));
            ctx.startActivity(in);
        } catch (ActivityNotFoundException e) {
        in = new Intent(android.content.Intent.ACTION_VIEW);
        in.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
        ctx.startActivity(in);
        }
    }

    /**
     * A failed lookup is the only sign that the package is absent; flags 0 ask for basic package
     * info only.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs helper.activity, so the helper must come from the Activity constructor. The number is
     * normalised to start with 62: "08123" and "8123" both become "628123" and "62812" stays; a
     * number shorter than two characters makes substring throw. If WhatsApp is missing a
     * MissingAppDialog is shown instead.
     */
    public static void openWhatsApp(BaseHelper helper, String phone,String recipientName,String senderName){
        if(isPackageInstalled("com.whatsapp",helper.activity.getPackageManager())) {
            if (!phone.substring(0,2).equals("62")){
                if (phone.charAt(0)=='0') phone=phone.substring(1,phone.length());
                phone="62"+phone;
            }
            String toport="Di%20kirim%20melalui%20*MboisApp*.";
            // The text is pre-encoded with %20, but recipientName and senderName are inserted
            // without encoding.
            String text="Salam%20*"+recipientName+"*."+"%20"+toport+"%20Saya%20_"+senderName+"_%20membutuhkan%20informasi%20lebih%20lengkap,%20mohon%20di%20bantu.%20Terima%20kasih.";//Text yang akan dishare
            // The link goes through openWebsite, which leaves it unchanged because it already
            // contains http.
            openWebsite(helper.activity, "https://api.whatsapp.com/send?phone="+phone+"&text="+text);
        }else {
            new MissingAppDialog(helper.activity,"Aplikasi Whatsapp tidak tersedia", "com.whatsapp").show();
        }
    }

    public static void openInstagram(Activity context,String profileName) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            profileName=profileName.replace("@","");
            Log.i("asd","klik nama:"+profileName);
            if (context.getPackageManager().getPackageInfo("com.instagram.android",0)!=null) {
                if (profileName.endsWith("/")) profileName=profileName.substring(0,profileName.length()-1);
                i.setData(Uri.parse("http://instagram.com/_u/"+ profileName.substring(profileName.lastIndexOf("/")+1)));
                i.setPackage("com.instagram.android");
            } else {
                i.setData(Uri.parse(profileName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            i.setData(Uri.parse(profileName));
        }
        context.startActivity(i);
    }

    /**
     * Reverse of the short names from getMonthNameAbbrev, case-insensitive but 1-based: "Okt"
     * gives "10", and unknown text gives "00".
     */
    public static String getMonthNumber(String s) {
        String dd = "00";
        s=s.toLowerCase();
        if (s.equals("jan")) { dd="01"; }
        else if (s.equals("feb")) { dd="02"; }
        else if (s.equals("mar")) { dd="03"; }
        else if (s.equals("apr")) { dd="04"; }
        else if (s.equals("mei")) { dd="05"; }
        else if (s.equals("jun")) { dd="06"; }
        else if (s.equals("jul")) { dd="07"; }
        else if (s.equals("ags")) { dd="08"; }
        else if (s.equals("sep")) { dd="09"; }
        else if (s.equals("okt")) { dd="10"; }
        else if (s.equals("nov")) { dd="11"; }
        else if (s.equals("des")) { dd="12"; }
        return dd;
    }

    /**
     * Turns a comma-separated list of day numbers into names, joining runs of consecutive numbers
     * with a dash: "1,2,3,5" gives "Senin - Rabu, Jumat" and "1,3" gives "Senin, Rabu". Runs are
     * found only in ascending order, and a non-numeric entry throws NumberFormatException.
     */
    public static String formatDayRanges(String strDays){
        String[] days= strDays.split(",");
        String newDays="";boolean isRange=false;int prevGroup=0;
        for (int f=0;f<days.length;f++){
            if (days[f].isEmpty()) continue;
            String previousDay;
            if (f!=0 && !days[f-1].isEmpty()) previousDay=days[f-1];
            else previousDay="-1";

            boolean continuesRun=false;
            // A day continues a run only when it is exactly one more than the entry before it; the
            // first entry, or one after an empty entry, never does.
            if (f!=0 && Integer.parseInt(previousDay)+1 == Integer.parseInt(days[f])){
                isRange=true;
                continuesRun=true;
            }

            if (!continuesRun && !isRange) {
                newDays+=", "+getDayNameFromString(days[f]);
            }else if (!continuesRun && isRange){
                // A run has just ended, so it is closed with the day at prevGroup, the last
                // non-empty entry before this one, and the new day starts fresh.
                newDays+=" - "+getDayNameFromString(days[prevGroup])+", "+getDayNameFromString(days[f]);
                isRange=false;
            }
            else if (continuesRun && f==days.length-1 && isRange)newDays+=" - "+getDayNameFromString(days[f]);
            prevGroup=f;
        }
        // Every piece, the first included, starts with ", ", so the first two characters are cut;
        // an empty result stays empty.
        if (newDays.length()>0) return newDays.substring(2); else return newDays;
    }

    /**
     * Inserts a dot every three digits from the right after removing any dots already there:
     * "1234567" gives "1.234.567", "123456" gives "123.456", and strings of three characters or
     * fewer are returned as is.
     */
    public static String formatWithDots(String num){
        num=num.replace(".","");
        int length=num.length();
        String numbersWithDots="";
        if (length>3) {
            int indexDot[]=new int[length/3];
            for (int f=0;f<indexDot.length;f++){
                // Entry g is 3(g+1)+1, so dots follow positions length-4, length-7 and so on; for
                // "123456" the entries are 4 and 7, giving a dot after index 2, while index -1
                // never matches.
                indexDot[f]=(f+1)*3;
                indexDot[f]+=1;
            }
            for (int f=0;f<length;f++){
                numbersWithDots+=num.charAt(f);
                for (int g=0;g<indexDot.length;g++) {
                    if (f == (length-indexDot[g])){
                        numbersWithDots+=".";
                    }
                }
            }
        }else numbersWithDots=num;

        return numbersWithDots;
    }

    public static void removeTextFromInput(final EditText et,final String sTxt){
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deletes every occurrence of sTxt as soon as it appears; the setText call runs
                // this watcher again, and that second pass stops because the text no longer
                // contains sTxt.
                if (et.getText().toString().contains(sTxt)) {
                    et.setText(et.getText().toString().replace(sTxt,""));
                }
            }
        });
    }

    public static void restrictToNumbers(final EditText et){
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detached while editing so the setText below does not run this watcher again; it
                // is re-attached at the end of onTextChanged.
                et.removeTextChangedListener(this);
                if (!et.getText().toString().isEmpty()) { // validation here.....
                    // Parsing to long drops leading zeros, so "007" becomes "7"; a change that
                    // brings a non-digit, or a value above Long.MAX_VALUE, is taken back out.
                    try {
                        // Long.parseLong also accepts a leading sign, so "-12" stays "-12" and
                        // "+12" becomes "12", while a lone "-" fails and is deleted.
                        long longval = Long.parseLong(et.getText().toString());
                        et.setText(String.valueOf(longval));
                        et.setSelection(et.length());
                    } catch (NumberFormatException e) {
                        // start and count mark the characters just typed, so only the new input is
                        // removed and digits entered before stay.
                        et.getText().delete(start, start + count);
                    }
                }
                et.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns null when the file does not exist, and decodeFile also returns null for a file it
     * cannot decode; the image is decoded at full size.
     */
    public static Bitmap loadBitmapFromFile(String path) {
        File f=new File(path);
        Bitmap bitmap = null;
        if (f.exists()) bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        return bitmap;
    }

}
