/*
 * Sends the app's server calls through Volley one at a time and routes each JSON reply to the
 * screen that asked for it. Each public sender sets the shared requestCode, fills a parameter map
 * and calls enqueueRequest. enqueueRequest stamps the code, full URL and dialog flag into a
 * Var_request, appends it to pendingRequests, and sends it at once only when the list was empty.
 * Replies and failures both end in onTaskComplete. That method closes the progress dialog,
 * switches on the stamped code to update DataAccess, LocalConf lists or the current activity, then
 * drops the entry and sends the new head. The image upload is the one call that skips this list.
 */
package garvetor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseUser;

import app.dialog.MessageDialog;
import app.dialog.PromoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garvetor.firebase.MyFirebaseInstanceIDService;
import garvetor.global.AsyncTaskCompleteListener;
import garvetor.global.UploadImageMultipart;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Awal.SplashScreen_notification;
import meldenex.mbois_app.Awal_introduction.Introduction;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destination_new;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destinations;
import meldenex.mbois_app_fragment_destination.Destination_list.DestinationList;
import meldenex.mbois_app_fragment_destination.Tambah_destinasi.AddDestination;
import meldenex.mbois_app_fragment_momennforum.tambahmomen.TambahMomen;
import meldenex.mbois_app_fragment_profile.chatting.Kritik_saran;
import meldenex.mbois_app_fragment_profile.plantrip.plantrip_catalogue.CatalogueItem;
import meldenex.mbois_app_fragment_profile.profile.Edit_profile;
import meldenex.mbois_app_fragment_profile.profile.Profile;
import meldenex.mbois_app_fragment_profile.visited_destination.Visited_destination;
import meldenex.mbois_app_fragment_profile.wishlist.People_wished;
import meldenex.mbois_app_fragment_profile.wishlist.Wishlist;
import meldenex.mbois_app_fragment_timeline.Iklan.Iklan_activity;
import meldenex.mbois_app_fragment_timeline.Review_adapter;
import meldenex.mbois_app_fragment_timeline.calendar.Calendar_event;
import meldenex.variable.Var_calendar;
import meldenex.variable.Var_liburnasional;
import meldenex.variable.Var_nearbydestination;
import meldenex.variable.Var_request;
import meldenex.variable.Var_trendline;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both Volley listeners built in sendRequest end in onTaskComplete, the method this interface
 * requires, so a success and a failure take the same path through the queue.
 */
public class ServerRequestSender implements AsyncTaskCompleteListener {
    /**
     * Tag for the line logged for every reply, which shows the request code and the raw body.
     */
    private String logTag = "Class_request";
    /**
     * Taken from the host once in the constructor. Every handler in onTaskComplete checks or casts
     * this activity, so a sender serves the one screen it was built for.
     */
    private Activity activity;
    /**
     * Local store that the data-sync, calendar and ad replies clear and refill.
     */
    private DataAccess dataAccess;
    /**
     * One dialog reused by every request. sendRequest shows it for requests flagged isDialog, and
     * onTaskComplete dismisses it.
     */
    private Dialog progressDialog;
    /**
     * Requests waiting their turn, in order, with the head being the one in flight. An entry stays
     * here until its reply or error has been handled, and that is what keeps later requests from
     * being sent early.
     */
    private ArrayList<Var_request> pendingRequests = new ArrayList<>();
    /**
     * Supplies the activity and, through it, the application that holds the shared Volley queue.
     */
    private BaseHelper host;
    /**
     * Code of the request being built. Each public sender assigns it first, and enqueueRequest
     * then copies it into the new Var_request. A sender that skipped the assignment would be
     * stamped with whatever code the previous call left.
     */
    private int requestCode = 0;

    /**
     * Takes the activity from the host rather than as an argument, so the dialog and all reply
     * handling use the same screen.
     */
    public ServerRequestSender(BaseHelper baseHelper, DataAccess dataAccess) {
        host = baseHelper;
        activity = baseHelper.activity;
        this.dataAccess = dataAccess;

        // The dialog is built once here and reused. Being cancelable, it can be closed by the user
        // while the request keeps running, and that request's reply is still handled.
        progressDialog = new Dialog(activity, R.style.ThemeCustomDialog);
        progressDialog.setContentView(R.layout.progress);
        progressDialog.setCancelable(true);
    }

    /**
     * Builds one Volley StringRequest for pending and adds it to the app queue. Both listeners
     * capture this same pending object, and onTaskComplete later removes exactly that object from
     * pendingRequests.
     */
    private void sendRequest(final Var_request pending){
        // The dialog is shown before the request goes out, so it covers the whole round trip until
        // onTaskComplete dismisses it.
        if(pending.isDialog){
            progressDialog.show();
        }

        // Chooses the HTTP method from the flag carried by pending. The URL is already complete,
        // because enqueueRequest joined the base URL and the path.
        int method = pending.isPost ? Request.Method.POST: Request.Method.GET;
        StringRequest stringRequest = new StringRequest(
                method,
                pending.function,
                new Response.Listener<String>() {
                    // Any body Volley delivers as a success is passed on raw with code 0. Whether
                    // the call really succeeded is decided later by the "status" field inside the
                    // JSON.
                    @Override
                    public void onResponse(String response) {
                        onTaskComplete(response,0, pending);
                    }
                },
                new Response.ErrorListener() {
                    // A network or HTTP failure is passed as an empty body with code -1. The empty
                    // string then fails JSON parsing in onTaskComplete, so no handler runs, but
                    // the entry is still removed and the next request goes out.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onTaskComplete("",-1, pending);
                    }
                }){
            // Every request carries the device id from Class_utils and a fixed app marker header.
            @Override
            public Map<String, String> getHeaders(){
                HashMap<String,String> params = new HashMap<>();
                params.put("X-Id-Device", Class_utils.getDeviceId(host.activity));
                params.put("X-Id-App", "true");
                return params;
            }

            // Returns the map built by the sender without copying it. A change the caller makes to
            // that map before the request is actually sent changes what goes out.
            @Override
            protected Map<String, String> getParams(){
                return pending.params;
            }


        };
        // One queue serves the whole app, so its dispatcher threads are made once.
        LocalConf app = (LocalConf) host.activity.getApplication();
        if (app.requestQueue == null) app.requestQueue = Volley.newRequestQueue(app);
        // Volley delivers both listeners on the main thread. onTaskComplete can therefore touch
        // pendingRequests, the dialog and the activity without locking.
        app.requestQueue.add(stringRequest);
    }

    // Requests are sent one at a time; the next queued one starts when the current one completes.
    private void enqueueRequest(Map<String, String> data, String function, boolean showDialog) {
        // Example: requestProvinces sets code 32 and calls here with dataDaerahPath and true. The
        // entry then carries code 32, the URL apiBaseUrl plus dataDaerahPath, the map {kode: "0"}
        // and isDialog true.
        Var_request pending = new Var_request();
        pending.code = requestCode;
        pending.params = data;
        pending.function = LocalConf.apiBaseUrl + function;
        pending.isDialog = showDialog;

        // An empty list means nothing is in flight, so this request is sent now. Otherwise it is
        // only appended and waits until onTaskComplete has removed every entry ahead of it.
        if(pendingRequests.size()==0){
            pendingRequests.add(pending);
            sendRequest(pending);
        } else {
            pendingRequests.add(pending);
        }
    }

    /**
     * Sends the head of the list. It is called only after the finished entry has been removed, so
     * the head is the oldest request still waiting. On an empty list it does nothing, and the next
     * enqueueRequest starts sending again.
     */
    private void processNextRequest() {
        if(pendingRequests.size()>0){
            sendRequest(pendingRequests.get(0));
        }
    }

    /**
     * Code 22. The data-sync reply calls this when the server reports a non-zero code_profile, and
     * this reply in turn moves SplashScreen on to the dashboard.
     */
    public void sendProfile() {
        requestCode = 22;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();
        // String concatenation turns a missing photo URL into the text "null" instead of failing.
        String photourl = user==null?"":"" + user.getPhotoUrl();
        String username = user==null?"":user.getDisplayName();

        data.put("email", email);
        data.put("photourl", photourl);
        data.put("displayname", username);

        enqueueRequest(data, LocalConf.version2Path, false);
    }

    /**
     * Code 6. The reply opens Detail_destination_new only when its "detail" field is non-empty.
     */
    public void requestDetailDestination(String idDestination){
        requestCode = 6;
        Map<String, String> data = new HashMap<>();
        data.put("id_destination", idDestination);

        enqueueRequest(data, LocalConf.destinationDetailPath, true);
    }

    /**
     * Code 18. The reply shows either a server message or a voucher dialog for the promo.
     */
    public void redeemVoucher(String idPromo, String idDestination){
        requestCode = 18;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        // A signed-in user without an email, or no user at all, is sent with an empty email.
        data.put("email", email != null ? email : "");
        data.put("id_promo", idPromo);
        data.put("id_destinasi", idDestination);

        enqueueRequest(data, LocalConf.promoIdPath, true);
    }

    /**
     * Code 17. The reply refills the stored destination ads and refreshes the Dashboard list.
     */
    public void requestIklanDestinasi() {
        requestCode = 17;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("email", email != null ? email : "");

        enqueueRequest(data, LocalConf.listIklanDestinasiPath, false);
    }

    /**
     * Code 1. Sends the email together with the push token stored in shared preferences under
     * MyFirebaseInstanceIDService.keyToken. A successful reply tells Introduction to start the
     * splash.
     */
    public void registerPushToken(String userEmail) {
        requestCode = 1;
        Map<String, String> data = new HashMap<>();

        data.put("email", userEmail);
        data.put("token", Class_utils.getSharedString(activity, MyFirebaseInstanceIDService.keyToken));

        enqueueRequest(data,LocalConf.loginPath, false);
    }

    /**
     * Code 2, the full data sync. The reply can replace the version, categories, top categories,
     * subcategories, ads, timeline, calendar and facilities, each only when its key is present,
     * and then decides where the splash goes.
     */
    public void requestDataSync(String userEmail, String dataVersion) {
        requestCode = 2;
        Map<String, String> data = new HashMap<>();

        data.put("email", userEmail);
        data.put("dataversion", dataVersion);

        enqueueRequest(data, LocalConf.versionPath, false);
    }

    /**
     * Code 32, region level 0. The "kode" value picks the region level on the shared
     * dataDaerahPath: 0 provinces, 1 cities, 2 districts, 3 subdistricts. The handlers pass the
     * same index to showRegionDialog or showRegionPicker.
     */
    public void requestProvinces() {
        requestCode = 32;
        Map<String, String> data = new HashMap<>();

        data.put("kode", "0");

        enqueueRequest(data, LocalConf.dataDaerahPath, true);
    }

    /**
     * Code 36, region level 3. The district id is sent under the key "idkecamatan", and only
     * AddDestination handles the reply.
     */
    public void requestSubdistricts(String idDistrict) {
        requestCode = 36;
        Map<String, String> data = new HashMap<>();

        data.put("kode", "3");
        data.put("idkecamatan", idDistrict);

        enqueueRequest(data, LocalConf.dataDaerahPath, true);
    }

    /**
     * Code 35, region level 2. The city id is sent as "idkota", and only AddDestination handles
     * the reply.
     */
    public void requestDistricts(String idCity) {
        requestCode = 35;
        Map<String, String> data = new HashMap<>();

        data.put("kode", "2");
        data.put("idkota", idCity);

        enqueueRequest(data,LocalConf.dataDaerahPath,true);
    }

    /**
     * Code 33, region level 1. The province id is sent as "idprovinsi", and both Edit_profile and
     * AddDestination handle the reply.
     */
    public void requestCities(String idProvince) {
        requestCode = 33;
        Map<String, String> data = new HashMap<>();

        data.put("kode", "1");
        data.put("idprovinsi", idProvince);

        enqueueRequest(data, LocalConf.dataDaerahPath, true);
    }

    /**
     * Code 13. The reply rebuilds the whole timeline, ad placeholders included, and has Dashboard
     * redraw it.
     */
    public void requestTrendline() {
        requestCode = 13;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("email", email != null ? email : "");

        enqueueRequest(data, LocalConf.refreshTrendlinePath, false);
    }

    /**
     * Code 12. The month and year to show, and the event category filter ("0" for all).
     */
    public void loadMonthEvents(String month, String year, String filter) {
        // The three values go out unchanged, and the reply refills the local calendar and the
        // national holiday list.
        requestCode = 12;
        Map<String, String> data = new HashMap<>();

        data.put("month", month);
        data.put("year", year);
        data.put("current_filter", filter);

        enqueueRequest(data, LocalConf.monthCalendarEventPath, true);
    }

    /**
     * Code 11. The switch has no case for 11, so a successful reply only lets the queue move on.
     */
    public void sendDeviceToken(String newToken) {
        requestCode = 11;
        Map<String, String> data = new HashMap<>();

        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("token", newToken);
        data.put("email", email != null ? email : "");

        enqueueRequest(data, LocalConf.updateUserTokenPath, false);
    }

    /**
     * Code 5. The first argument, the last loaded destination's id, is sent as
     * "last_id_destination", the paging cursor. The handler casts the activity to DestinationList.
     */
    public void loadMoreDestinations(String idLastDestination, String idSubcategory) {
        requestCode = 5;
        Map<String, String> data = new HashMap<>();

        data.put("last_id_destination", idLastDestination);
        data.put("id_subkategori", idSubcategory);

        enqueueRequest(data, LocalConf.loadNextDestinationPath, false);
    }

    /**
     * Code 7. last_id_gallery is the paging cursor, and the reply's "detail" is appended to the
     * gallery of whichever detail screen is open.
     */
    public void requestMoreGallery(String idPrevGallery, String idDestination) {
        requestCode = 7;
        Map<String, String> data = new HashMap<>();

        data.put("last_id_gallery", idPrevGallery);
        data.put("id_destinasi", idDestination);

        enqueueRequest(data, LocalConf.loadNextGalleryPath, false);
    }

    /**
     * Code 10. The reply's "detail" is handed to Dashboard.updateTrendline.
     */
    public void requestTrendlinePage(String idLastTrendline) {
        requestCode = 10;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("email", email != null ? email : "");
        data.put("last_id_trendline", idLastTrendline);

        enqueueRequest(data, LocalConf.loadNextTrendlinePath, false);
    }

    /**
     * Code 9. The caller decides whether the dialog shows, and the reply goes to DestinationList
     * or TambahMomen.
     */
    public void searchDestinations(String key, String idCategory, boolean showDialog) {
        requestCode = 9;
        Map<String, String> data = new HashMap<>();

        data.put("keyword", key);
        data.put("id_kategori", idCategory);

        enqueueRequest(data, LocalConf.searchDestinationCategoryPath, showDialog);
    }

    /**
     * Code 23. The type goes out as "tipe" and the key as "ig_profile". No case handles code 23,
     * so a successful reply only advances the queue.
     */
    public void logInteraction(String idDestination, String type, String idKey) {
        requestCode = 23;
        Map<String, String> data = new HashMap<>();

        data.put("id_destinasi", idDestination);
        data.put("tipe", type);
        data.put("ig_profile", idKey);

        enqueueRequest(data, LocalConf.sendDataSharePath, false);
    }

    /**
     * Code 20. The reply is shown only when it holds both a "hashtag" and a "destination" array.
     */
    public void searchHashtags(String key, String idCategory) {
        requestCode = 20;
        Map<String, String> data = new HashMap<>();

        data.put("keyword", key);
        data.put("id_kategori", idCategory);

        enqueueRequest(data, LocalConf.searchGlobalPath, false);
    }

    /**
     * Code 3. The reply is handed to Dashboard.openDestinationList together with the category id
     * it echoes.
     */
    public void requestDestinationsByCategory(String idCategory) {
        requestCode = 3;
        Map<String, String> data = new HashMap<>();

        data.put("id_kategori", idCategory);

        enqueueRequest(data, LocalConf.destinationPath, true);
    }

    /**
     * Code 34. jsonItem is sent unchanged as the "datarating" field, and the reply's message is
     * shown in a dialog.
     */
    public void submitRating(String idDestination, String jsonItem) {
        requestCode = 34;
        Map<String, String> data = new HashMap<>();

        data.put("id_destinasi", idDestination);
        data.put("datarating", jsonItem);

        enqueueRequest(data, LocalConf.sendRatingPath, true);
    }

    /**
     * Code 24. The reply's "detail" feeds the news slider or the gallery, depending on which
     * detail screen is open.
     */
    public void requestGallery(String idDestination) {
        requestCode = 24;
        Map<String, String> data = new HashMap<>();

        data.put("id_destinasi", idDestination);

        enqueueRequest(data, LocalConf.onlyGalleryPath, false);
    }

    /**
     * Code 38. The reply's "detail" becomes hashtag suggestions on AddDestination.
     */
    public void searchHashtag(String keyword) {
        requestCode = 38;
        Map<String, String> data = new HashMap<>();

        data.put("keyword", keyword);

        enqueueRequest(data, LocalConf.hashtagPath,false);
    }

    /**
     * Code 8. The reply always opens Iklan_activity, passing an empty detail when the reply has
     * none.
     */
    public void requestAdDetail(String idIklan) {
        requestCode = 8;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("id_iklan", idIklan);
        data.put("email", email);

        enqueueRequest(data, LocalConf.detailIklanPath, true);
    }

    /**
     * Code 15. The reply's "datatrendline" replaces the item's timeline data on Dashboard.
     */
    public void updateTrendlineStatus(String idTrendline, String status) {
        requestCode = 15;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("email", email != null ? email : "");
        data.put("id_trendline", idTrendline);
        data.put("status", status);

        enqueueRequest(data, LocalConf.sendLikePath, false);
    }

    /**
     * Code 16. Concatenation turns a null coordinate into the text "null". No case handles code
     * 16, so a successful reply only advances the queue.
     */
    public void sendUserLocation(Double latitude, Double longitude) {
        requestCode = 16;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("email", email == null ? "" : email);
        data.put("latitude", "" + latitude);
        data.put("longitude", "" + longitude);

        enqueueRequest(data, LocalConf.sendLocationPath, false);
    }

    /**
     * Code 37. The reply returns the hashtag's id and name, which AddDestination adds to its list.
     */
    public void postHashtag(String hashName) {
        requestCode = 37;
        Map<String, String> data = new HashMap<>();

        data.put("hashtagname", hashName);

        enqueueRequest(data, LocalConf.hashtagIdPath, true);
    }

    /**
     * Code 21. The reply's like count and timeline data go to Dashboard.showNearbyUsers.
     */
    public void requestLikes(String idTrendline) {
        requestCode = 21;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("email", email != null ? email : "");
        data.put("id_trendline", idTrendline);

        enqueueRequest(data, LocalConf.dataListLikePath, true);
    }

    /**
     * Code 19. The reply's "tophashtag" text is shown as search keywords on DestinationList.
     */
    public void requestTopHashtags() {
        requestCode = 19;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("email", email != null ? email : "");

        enqueueRequest(data, LocalConf.topHashtagPath, false);
    }

    /**
     * Code 26. The reply's "iswished" value sets the wishlist icon, so the screen shows the state
     * the server reports rather than assuming it.
     */
    public void toggleWishlist(String idDestination) {
        requestCode = 26;
        Map<String, String> data = new HashMap<>();

        data.put("id_destinasi", idDestination);

        enqueueRequest(data, LocalConf.setDataWishlistPath, true);
    }

    /**
     * Code 29. The reply's "data_visited" is loaded into Visited_destination.
     */
    public void requestVisitedDestinations(String idUser) {
        requestCode = 29;
        Map<String, String> data = new HashMap<>();

        data.put("id_user", idUser);

        enqueueRequest(data, LocalConf.dataVisitedDestinationPath, true);
    }

    /**
     * Code 28. The reply's "data_wishlist" is loaded into Wishlist.
     */
    public void requestWishlist(String idUser) {
        requestCode = 28;
        Map<String, String> data = new HashMap<>();

        data.put("id_user",idUser);

        enqueueRequest(data, LocalConf.dataWishlistPath, true);
    }

    /**
     * Code 30. The coordinates are sent as the caller's strings, and the reply fills
     * LocalConf.nearbyDestinationList.
     */
    public void requestNearbyDestinations(String latitude, String longitude) {
        requestCode = 30;
        Map<String, String> data = new HashMap<>();

        data.put("latitude",latitude);
        data.put("longitude",longitude);

        enqueueRequest(data, LocalConf.dataDestinationNearbyPath, false);
    }

    /**
     * Code 31. The reply's "data_rating" is shown on Detail_destination_new.
     */
    public void requestRatingsByCategory(String idKategori) {
        requestCode = 31;
        Map<String, String> data = new HashMap<>();

        data.put("id_kategori",idKategori);

        enqueueRequest(data, LocalConf.dataRatingDestinationPath, false);
    }

    /**
     * Code 41. The reply opens People_wished with the list of users.
     */
    public void requestWishedUsers(String idDestination) {
        requestCode = 41;
        Map<String, String> data = new HashMap<>();

        data.put("id_destinasi", idDestination);

        enqueueRequest(data, LocalConf.allDataUserWishedPath, true);
    }

    /**
     * Code 42. editable is sent as "1" for true and "-1" for false. The reply goes to Profile,
     * Edit_profile or Dashboard, whichever is showing.
     */
    public void loadBiodata(String idUser, boolean editable) {
        requestCode = 42;
        Map<String, String> data = new HashMap<>();

        data.put("id_user",idUser);
        data.put("isedit", editable ? "1" : "-1");

        enqueueRequest(data, LocalConf.userProfilPath, false);
    }

    /**
     * Code 45. This sends an empty parameter map, and the reply's "detail" goes to TambahMomen.
     */
    public void requestDestinationList() {
        requestCode = 45;
        Map<String, String> data = new HashMap<>();

        enqueueRequest(data, LocalConf.destinationListPath, true);
    }

    /**
     * Code 43. The eight values go out under their own keys, and a successful reply makes the
     * screen go back.
     */
    public void submitProfile(String tanggalLahir, String spinGender, String etIg, String etYoutube, String etFacebook, String etTwitter, String etWebsite, String etKota) {
        requestCode = 43;
        Map<String, String> data = new HashMap<>();

        data.put("tanggal_lahir",tanggalLahir);
        data.put("gender",spinGender);
        data.put("instagram",etIg);
        data.put("youtube",etYoutube);
        data.put("facebook",etFacebook);
        data.put("twitter",etTwitter);
        data.put("website",etWebsite);
        data.put("kota",etKota);

        enqueueRequest(data, LocalConf.updateProfilePath, true);
    }

    /**
     * Code 27. A successful reply makes Detail_destination_new ask the user for a rating.
     */
    public void markVisited(String idDestination) {
        requestCode = 27;
        Map<String, String> data = new HashMap<>();

        data.put("id_destinasi",idDestination);

        enqueueRequest(data, LocalConf.setDataVisitedDestinationPath, true);
    }

    /**
     * Code 44. The reply's message is shown in a dialog.
     */
    public void postComment(String idDestination, String komentar) {
        requestCode = 44;
        Map<String, String> data = new HashMap<>();

        data.put("id_destinasi",idDestination);
        data.put("komentar",komentar);

        enqueueRequest(data, LocalConf.commentPath, true);
    }

    /**
     * Code 14. A successful reply makes Kritik_saran reload its messages.
     */
    public void sendFeedback(String kritiksaran) {
        requestCode = 14;
        Map<String, String> data = new HashMap<>();
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        String email = user==null?"":user.getEmail();

        data.put("kritiksaran", kritiksaran);
        data.put("email", email != null ? email : "");

        enqueueRequest(data, LocalConf.sendKritikSaranPath, true);
    }

    /**
     * Code 25. The reply's "data_messages" are shown on Kritik_saran.
     */
    public void requestChatMessages() {
        requestCode = 25;
        Map<String, String> data = new HashMap<>();

        enqueueRequest(data, LocalConf.dataKritikSaranPath, false);
    }

    /**
     * Code 39. The caller's map is passed through as the request body. The reply carries the new
     * destination id, which starts the image uploads on AddDestination.
     */
    public void submitDestination(HashMap<String, String> data) {
        requestCode = 39;
        // Logs the whole map before it is queued.
        Log.i("data kiriman","datane : "+data.toString());

        enqueueRequest(data, LocalConf.sendDataNewDestinationPath,true);
    }

    /**
     * Code 40. This bypasses the queue and runs an UploadImageMultipart task with URL, id and
     * image arguments. urlGambar is not used here.
     */
    public void uploadMenuImage(String idDestination, String urlGambar, String imagePath) {
        requestCode = 40;

        // Only the code is filled in. The URL and arguments go to execute instead, and the task
        // gets the host rather than this sender.
        Var_request uploadRequest = new Var_request();
        uploadRequest.code = requestCode;
        UploadImageMultipart uploadTask = new UploadImageMultipart(host, uploadRequest);
        // The arguments are, in order: the full gallery upload URL, the destination id and the
        // local image path.
        uploadTask.execute(new String[]{LocalConf.apiBaseUrl + LocalConf.addDestinationGalleryPath, idDestination,imagePath});
    }



    /**
     * Status 1 makes SplashScreen revoke access and return to the introduction, which casts the
     * activity to SplashScreen. Any other status shows the server's message. onTaskComplete calls
     * this for every reply whose status is not "0".
     */
    public void handleError(int statusError, String message) {
        if (statusError != 1) {
            new MessageDialog(activity, message).show();
            // AddDestination has its own progress indicator apart from progressDialog, so it is
            // hidden here as well.
            if(host.activity instanceof AddDestination){
                ((AddDestination) host.activity).hideProgress();
            }
        } else {
            ((SplashScreen) activity).revokeAccessAndGoToIntro();
        }
    }

    @Override
    public void onTaskComplete(String result, int resultCode, Var_request requestParams) {
        JSONObject jsonResult;
        // The resultCode argument is 0 for a response and -1 for an error. It is only passed
        // through and never read.
        Log.i(logTag, requestParams.code+":::"+result+"::");

        // The dialog is dismissed when this request asked for it, and also whenever it is showing
        // for any other reason, so no dialog outlives a reply.
        if(requestParams.isDialog || progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        // A failed call arrives as an empty string rather than null, so it still goes through the
        // parser below and fails there.
        if (result!= null ) {
            try {
                jsonResult = new JSONObject(result);
                // Only a "status" of "0" counts as success. getString also yields "0" for a
                // numeric 0, and any other value goes to handleError.
                if (jsonResult.getString("status").equals("0")) {
                    // Codes 11, 16 and 23 have no case, so their successful replies only advance
                    // the queue.
                    switch (requestParams.code) {
                        // Push token registered, so Introduction starts the splash.
                        case 1: {
                            ((Introduction) activity).startSplash();
                            break;
                        }
                        // Each section below is applied only when its key is present. A missing
                        // key leaves the stored data untouched, while a present but empty array
                        // clears the table, except for the calendar.
                        case 2: {
                            if (jsonResult.has("version")) {
                                String newVersion = jsonResult.getString("version");
                                dataAccess.updateDataVersion(newVersion);
                            }

                            if (jsonResult.has("kategori")) {
                                dataAccess.clearCategories();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("kategori"));
                                int jsLen = jsArr.length();

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    dataAccess.insertCategory(jsonObject.getString("id_kategori"), jsonObject.getString("nama_kategori"),jsonObject.getString("url_image"));
                                }
                            }

                            if (jsonResult.has("top_kategori")) {
                                dataAccess.clearTopCategories();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("top_kategori"));
                                int jsLen = jsArr.length();

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    dataAccess.insertTopCategory(jsonObject.getString("id_kategori"),jsonObject.getString("id_destinasi"), jsonObject.getString("nama_destinasi"),jsonObject.getString("image_maskot"), jsonObject.getString("event"));
                                }
                            }

                            if (jsonResult.has("subkategori")) {
                                dataAccess.clearSubcategories();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("subkategori"));
                                int jsLen = jsArr.length();

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    dataAccess.insertSubcategory(jsonObject.getString("id_subkategori"), jsonObject.getString("id_kategori"), jsonObject.getString("nama_sub"));
                                }
                            }

                            // haveData becomes 1 only when the ads section was present and left at
                            // least one shown ad. Without it, the timeline below gets no ad
                            // placeholders.
                            int haveData = 0;
                            if (jsonResult.has("trendlineads")) {
                                dataAccess.clearShownAds();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("trendlineads"));
                                int jsLen = jsArr.length();
                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    dataAccess.insertShownAd(jsonObject.getString("id_iklan"),jsonObject.getString("url_photo"));
                                }

                                if(dataAccess.getFirstShownAd().size()>0){
                                    haveData = 1;
                                }
                            }

                            // The timeline list is rebuilt from scratch. With a defaultLimit of
                            // 10, a % 9 is 0 at entries 9 and 18, so a placeholder goes before
                            // each of them, and entry 0 gets none because of a>0. Twenty entries
                            // therefore give 22 list items.
                            if (jsonResult.has("trendline")) {
                                LocalConf.trendlineList = new ArrayList<>();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("trendline"));
                                int jsLen = jsArr.length();

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);

                                    // placeholder entry where an ad is shown in the timeline
                                    if((a % (LocalConf.defaultLimit-1)==0) && a>0 && haveData!=0){
                                        Var_trendline dummyAdsTrendline = new Var_trendline();
                                        dummyAdsTrendline.tipeview = Review_adapter.VIEW_TYPE_IKLAN;
                                        LocalConf.trendlineList.add(dummyAdsTrendline);
                                    }

                                    LocalConf.trendlineList.add(Class_utils.jsonToObject(jsonObject, Var_trendline.class));
                                }
                            }

                            // calendarList is reset and left empty here, because the events go
                            // into dataAccess instead. Old events are cleared only when the new
                            // array has entries, so an empty array keeps them.
                            if (jsonResult.has("calendar")) {
                                LocalConf.calendarList = new ArrayList<>();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("calendar"));
                                int jsLen = jsArr.length();

                                if(jsLen>0){
                                    dataAccess.clearCalendar();
                                }

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    Var_calendar calendarData = Class_utils.jsonToObject(jsonObject, Var_calendar.class);
                                    dataAccess.insertCalendar(calendarData.id_kalendar, calendarData.id_iklan , calendarData.tanggal_start, calendarData.tanggal_end, calendarData.jam, calendarData.nama_event, calendarData.lokasi_event, calendarData.url_photo, calendarData.kategori);
                                }
                            }

                            if (jsonResult.has("fasilitas")) {
                                dataAccess.clearFacilities();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("fasilitas"));
                                int jsLen = jsArr.length();

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    dataAccess.insertFacility(jsonObject.getString("id_fasilitas"), jsonObject.getString("nama_fasilitas"), jsonObject.getString("url_img"));
                                }
                            }

                            // Without code_profile the value stays 0, which sends the splash
                            // straight to the dashboard.
                            int statusProfil = 0;

                            if (jsonResult.has("code_profile")) {
                                statusProfil = Integer.parseInt(jsonResult.getString("code_profile"));
                            }

                            // A non-zero profile code queues sendProfile. This entry is still in
                            // pendingRequests, so enqueueRequest only appends, and the profile
                            // request goes out after this entry is removed at the end of the
                            // method.
                            if(activity instanceof SplashScreen){
                                if (statusProfil==0) {
                                    ((SplashScreen) activity).goToDashboard();
                                } else {
                                    sendProfile();
                                }
                            } else if(activity instanceof SplashScreen_notification){
                                ((SplashScreen_notification) activity).goToDashboard();
                            }
                            break;
                        }
                        // The category id falls back to "0" and the destinations to an empty
                        // string when absent, and both are handed to Dashboard.
                        case 3: {
                            String idCategory = "0";
                            if (jsonResult.has("id_kategori")) {
                                idCategory = jsonResult.get("id_kategori").toString();
                            }

                            String details = "";

                            if (jsonResult.has("destinations")) {
                                details = jsonResult.get("destinations").toString();
                            }

                            ((Dashboard) activity).openDestinationList(details, idCategory);
                            break;
                        }
                        // Nothing is loaded when "detail" is absent, and the next page is simply
                        // not added.
                        case 5: {
                            String details = "";
                            if (jsonResult.has("detail")) {
                                details = jsonResult.get("detail").toString();
                                ((DestinationList) activity).loadDestinations(details);
                            }
                            break;
                        }
                        // The whole reply, not just "detail", is passed to the detail screen, and
                        // only when "detail" is non-empty.
                        case 6: {
                            String details = "";
                            if (jsonResult.has("detail")) {
                                details = jsonResult.get("detail").toString();
                            }

                            if (!details.isEmpty()) {
                                Intent openDetail = new Intent(activity, Detail_destination_new.class);
                                openDetail.putExtra("dataserver", jsonResult.toString());
                                activity.startActivity(openDetail);
                            }

                            break;
                        }
                        // The next gallery page is appended on whichever of the two detail screens
                        // is open, and other screens ignore it.
                        case 7: {
                            String details = "";
                            if (jsonResult.has("detail")) {
                                details = jsonResult.get("detail").toString();
                                if(activity instanceof Detail_destinations){
                                    ((Detail_destinations) activity).appendGallery(details);
                                } else if(activity instanceof Detail_destination_new){
                                    ((Detail_destination_new) activity).appendGallery(details);
                                }
                            }
                            break;
                        }
                        // The ad screen opens even without a "detail" field, receiving an empty
                        // string.
                        case 8: {
                            Intent openAdDetail = new Intent(activity, Iklan_activity.class);
                            String details = "";

                            if (jsonResult.has("detail")) {
                                details = jsonResult.get("detail").toString();
                            }

                            openAdDetail.putExtra("detail", details);
                            activity.startActivity(openAdDetail);
                            break;
                        }
                        // The same search reply shows grouped places on DestinationList or a
                        // destination list on TambahMomen.
                        case 9: {
                            String details = "";

                            if (jsonResult.has("detail")) {
                                details = jsonResult.get("detail").toString();

                                if(activity instanceof DestinationList){
                                    ((DestinationList) activity).showGroupedPlaces(details);
                                } else if(activity instanceof TambahMomen){
                                    ((TambahMomen) activity).loadDestinations(details);
                                }
                            }

                            break;
                        }
                        case 10: {
                            String details = "";

                            if (jsonResult.has("detail")) {
                                details = jsonResult.get("detail").toString();
                                ((Dashboard) activity).updateTrendline(details);
                            }

                            break;
                        }
                        // Unlike the sync reply, this clears the calendar even for an empty array.
                        // "libur_nasional" must come with "calendar". If it is missing, getString
                        // throws, the catch below takes it, and the screen is neither opened nor
                        // refreshed, although the calendar table was already replaced.
                        case 12: {
                            if (jsonResult.has("calendar")) {
                                LocalConf.calendarList = new ArrayList<>();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("calendar"));
                                int jsLen = jsArr.length();

                                dataAccess.clearCalendar();
                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    Var_calendar calendarData = Class_utils.jsonToObject(jsonObject, Var_calendar.class);
                                    dataAccess.insertCalendar(calendarData.id_kalendar, calendarData.id_iklan , calendarData.tanggal_start, calendarData.tanggal_end, calendarData.jam, calendarData.nama_event, calendarData.lokasi_event, calendarData.url_photo, calendarData.kategori);
                                }

                                JSONArray jsArrLibur = new JSONArray(jsonResult.getString("libur_nasional"));
                                int jsLenLibur = jsArrLibur.length();

                                LocalConf.liburnasionalList = new ArrayList<>();

                                for (int a = 0; a < jsLenLibur; a++) {
                                    JSONObject jsonObject = jsArrLibur.getJSONObject(a);
                                    LocalConf.liburnasionalList.add(Class_utils.jsonToObject(jsonObject,Var_liburnasional.class));
                                }

                                // From another screen the calendar screen is opened. When it is
                                // already showing, it is redrawn in place.
                                if(!(activity instanceof Calendar_event)){
                                    Intent openCalendar = new Intent(activity, Calendar_event.class);
                                    activity.startActivity(openCalendar);
                                } else {
                                    ((Calendar_event) activity).setCalendar();
                                }
                            }
                            break;
                        }
                        // Same placeholder spacing as in the sync reply but without the haveData
                        // check, so placeholders are added whether or not any ads are stored.
                        case 13: {
                            if (jsonResult.has("trendline")) {
                                LocalConf.trendlineList = new ArrayList<>();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("trendline"));
                                int jsLen = jsArr.length();

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    Log.i("asd",""+(a % (LocalConf.defaultLimit-1))+":::"+a);
                                    if((a % (LocalConf.defaultLimit-1)==0) && a>0){
                                        Var_trendline dummyAdsTrendline = new Var_trendline();
                                        dummyAdsTrendline.tipeview = Review_adapter.VIEW_TYPE_IKLAN;
                                        LocalConf.trendlineList.add(dummyAdsTrendline);
                                    }

                                    LocalConf.trendlineList.add(Class_utils.jsonToObject(jsonObject, Var_trendline.class));
                                }

                                ((Dashboard) activity).refreshTrendline();
                            }
                            break;
                        }
                        case 14: {
                            if(activity instanceof Kritik_saran){
                                ((Kritik_saran) activity).loadMessages();
                            }
                            break;
                        }
                        case 15: {
                            if(jsonResult.has("datatrendline")){
                                String dataTrendline = jsonResult.getString("datatrendline");
                                ((Dashboard) activity).updateTimelineData(dataTrendline);
                            }
                            break;
                        }
                        // Stored ads are replaced only when the array has entries. An empty array
                        // keeps the old ads and skips the refresh.
                        case 17: {
                            if(jsonResult.has("iklandestinasi")){
                                JSONArray jsArr = new JSONArray(jsonResult.getString("iklandestinasi"));
                                int jsLen = jsArr.length();
                                if(jsLen>0){
                                    dataAccess.clearDestinationAds();
                                }
                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    dataAccess.insertDestinationAd(jsonObject.get("url_img").toString());
                                }
                                if(jsLen>0){
                                    ((Dashboard) activity).refreshDestinationList();
                                }
                            }
                            break;
                        }
                        // A message takes precedence over a voucher. A voucher reply must also
                        // carry "outlet_name".
                        case 18: {
                            if(jsonResult.has("message")){
                                new MessageDialog(activity, jsonResult.getString("message")).show();
                            } else if(jsonResult.has("voucher")){
                                new PromoDialog(activity, jsonResult.getString("voucher"), jsonResult.getString("outlet_name")).show();
                            }
                            break;
                        }
                        case 19: {
                            if(jsonResult.has("tophashtag")){
                                ((DestinationList) activity).showSearchKeyword(jsonResult.getString("tophashtag"));
                            }
                            break;
                        }
                        // The hashtag names and the destinations are built in full first, and then
                        // shown together on DestinationList.
                        case 20: {
                            if (jsonResult.has("hashtag") && jsonResult.has("destination")){
                                ArrayList<String> hashtags = new ArrayList();
                                JSONArray jsArr = new JSONArray(jsonResult.getString("hashtag"));
                                int jsLen = jsArr.length();

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    hashtags.add(jsonObject.getString("nama"));
                                }

                                ArrayList<CatalogueItem> destinations = new ArrayList();
                                jsArr = new JSONArray(jsonResult.getString("destination"));
                                jsLen = jsArr.length();

                                for (int a = 0; a < jsLen; a++) {
                                    JSONObject jsonObject = jsArr.getJSONObject(a);
                                    String url_img = "";
                                    // An image field holding the text "null" becomes an empty URL.
                                    if(!jsonObject.getString("image_maskot").equalsIgnoreCase("null")) {
                                        url_img = jsonObject.getString("image_maskot");
                                    }

                                    // The address joins street, village and district with ", ".
                                    // The coordinates are parsed from their string form into a
                                    // LatLng.
                                    CatalogueItem catalogueItem = new CatalogueItem(
                                            jsonObject.getString("id_subkategori"),
                                            jsonObject.getString("id_destinasi"),
                                            jsonObject.getString("nama_destinasi"),
                                            jsonObject.getString("loc_address")+", "+jsonObject.getString("loc_desa")+", "+jsonObject.getString("loc_kecamatan"),
                                            url_img, 1,
                                            new LatLng(Double.parseDouble(jsonObject.getString("loc_latitude")), Double.parseDouble(jsonObject.getString("loc_longitude"))),
                                            jsonObject.getString("status_validasi"), jsonObject.getString("event")
                                    );

                                    destinations.add(catalogueItem);
                                }

                                ((DestinationList) activity).showSearchResults(hashtags, destinations);
                            }
                            break;
                        }
                        // Only "jumlike" is checked. "datatrendline" is read unconditionally, so a
                        // reply without it ends in the JSONException catch.
                        case 21: {
                            if(jsonResult.has("jumlike")){
                                ((Dashboard) activity).showNearbyUsers(jsonResult.getString("jumlike"), jsonResult.getString("datatrendline"));
                            }
                            break;
                        }
                        // The profile was sent after the sync, so the splash can now continue to
                        // the dashboard.
                        case 22: {
                            if(activity instanceof SplashScreen){
                                ((SplashScreen) activity).goToDashboard();
                            }
                            break;
                        }
                        case 24: {
                            if(activity instanceof Detail_destinations){
                                ((Detail_destinations) activity).loadNewsSlider(jsonResult.getString("detail"));
                            } else if(activity instanceof Detail_destination_new){
                                ((Detail_destination_new) activity).loadGallery(jsonResult.getString("detail"));
                            }

                            break;
                        }
                        case 25: {
                            if(activity instanceof Kritik_saran){
                                ((Kritik_saran) activity).showMessages(jsonResult.getString("data_messages"));
                            }
                            break;
                        }
                        // The icon state is true only when "iswished" is exactly "1".
                        case 26: {
                            if(activity instanceof Detail_destination_new){
                                boolean isWished = jsonResult.getString("iswished").equals("1");
                                ((Detail_destination_new)activity).setWishlistIcon(isWished);
                            }
                            break;
                        }
                        case 27: {
                            if(activity instanceof Detail_destination_new){
                                ((Detail_destination_new)activity).showRatingPrompt();
                            }
                            break;
                        }
                        case 28: {
                            if(activity instanceof Wishlist){
                                ((Wishlist)activity).loadWishlists(jsonResult.getString("data_wishlist"));
                            }
                            break;
                        }
                        case 29: {
                            if(activity instanceof Visited_destination){
                                ((Visited_destination)activity).loadDestinations(jsonResult.getString("data_visited"));
                            }
                            break;
                        }
                        case 30: {
                            // The list is reset before parsing, so a parse failure leaves it empty
                            // and Dashboard is not told.
                            LocalConf.nearbyDestinationList = new ArrayList<>();

                            try {
                                // Every null value is replaced with an empty JSON string before
                                // parsing, so fields that were null map to ""; the letters null
                                // inside other text stay.
                                JSONArray nearbyData = new JSONArray(jsonResult.getString("data").replaceAll(LocalConf.jsonNullValue,"\"\""));
                                int dataLen = nearbyData.length();
                                Log.i("asdasd",dataLen+" "+jsonResult.getString("data"));
                                for(int i = 0; i<dataLen;i++){
                                    // Each element is read as a string and parsed again into its
                                    // own JSONObject before it is mapped.
                                    Var_nearbydestination tempData = Class_utils.jsonToObject(new JSONObject(nearbyData.getString(i)), Var_nearbydestination.class);
                                    LocalConf.nearbyDestinationList.add(tempData);
                                    Log.i("asdasd","nearest "+tempData.nama_destinasi);
                                }

                                // Dashboard is notified only after the whole list has been filled.
                                if(activity instanceof Dashboard){
                                    ((Dashboard) activity).sendNearbyData();
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            break;
                        }
                        case 31: {
                            if(activity instanceof Detail_destination_new){
                                ((Detail_destination_new)activity).showRatings("" + jsonResult.getString("data_rating"));
                            }
                            break;
                        }
                        // Index 0 means provinces. Edit_profile and AddDestination each show the
                        // list in their own way.
                        case 32: {
                            if(activity instanceof Edit_profile){
                                ((Edit_profile)activity).showRegionDialog("" + jsonResult.getString("detail"), 0);
                            } else if(activity instanceof AddDestination){
                                ((AddDestination)activity).showRegionPicker("" + jsonResult.getString("detail"), 0);
                            }

                            break;
                        }
                        case 33: {
                            if(activity instanceof Edit_profile){
                                ((Edit_profile)activity).showRegionDialog("" + jsonResult.getString("detail"), 1);
                            } else if(activity instanceof AddDestination){
                                ((AddDestination)activity).showRegionPicker("" + jsonResult.getString("detail"), 1);
                            }

                            break;
                        }
                        // The rating result is reported only through the server's message.
                        case 34: {
                            new MessageDialog(activity, jsonResult.getString("message")).show();
                            break;
                        }
                        case 35: {
                            if(activity instanceof AddDestination){
                                ((AddDestination)activity).showRegionPicker("" + jsonResult.getString("detail"), 2);
                            }
                            break;
                        }
                        case 36: {
                            if(activity instanceof AddDestination){
                                ((AddDestination)activity).showRegionPicker("" + jsonResult.getString("detail"), 3);
                            }
                            break;
                        }
                        // The hashtag was created on the server, and its id and name are added on
                        // AddDestination.
                        case 37: {
                            String id_hashtag = "";
                            if (jsonResult.has("id")) {
                                id_hashtag = jsonResult.get("id").toString();

                                if(activity instanceof AddDestination){
                                    ((AddDestination)activity).addHashtag(id_hashtag,jsonResult.get("name").toString());
                                }
                            }

                            break;
                        }
                        case 38: {
                            String details = "";

                            if (jsonResult.has("detail")) {
                                details = jsonResult.get("detail").toString();

                                if(activity instanceof AddDestination){
                                    ((AddDestination)activity).setHashtagSuggestions(details);
                                }
                            }
                            break;
                        }
                        // The new destination id is stored before uploadNextMenu runs, in that
                        // order.
                        case 39: {
                            if(activity instanceof AddDestination){
                                ((AddDestination)activity).setDestinationId(jsonResult.get("id").toString());
                                ((AddDestination)activity).uploadNextMenu();
                            }
                            break;
                        }
                        // Reply to the image upload. A toast confirms it, and AddDestination is
                        // told so it can move on.
                        case 40: {
                            Toast.makeText(activity, "Proses upload foto berhasil", Toast.LENGTH_SHORT).show();
                            if(activity instanceof AddDestination) ((AddDestination)activity).onMenuUploaded();
                            break;
                        }
                        case 41: {
                            Intent openUserPage = new Intent(activity, People_wished.class);
                            openUserPage.putExtra("data", jsonResult.get("data_userswishlist").toString());
                            activity.startActivity(openUserPage);
                            break;
                        }
                        // One biodata reply serves three screens. Each receives the same "data"
                        // text.
                        case 42: {
                            if(activity instanceof Profile){
                                ((Profile)activity).updateBiodata(jsonResult.get("data").toString());
                            } else if(activity instanceof Edit_profile){
                                ((Edit_profile)activity).fillProfileForm(jsonResult.get("data").toString());
                            } else if(activity instanceof Dashboard){
                                ((Dashboard)activity).updateProfileData(jsonResult.get("data").toString());
                            }
                            break;
                        }
                        // The profile was saved, so the screen closes as if back were pressed.
                        case 43: {
                            activity.onBackPressed();
                            break;
                        }
                        case 44: {
                            new MessageDialog(activity, jsonResult.getString("message")).show();
                            break;
                        }
                        case 45: {
                            String details = "";
                            if (jsonResult.has("detail")) {
                                details = jsonResult.get("detail").toString();

                                if(activity instanceof TambahMomen){
                                    ((TambahMomen) activity).loadDestinations(details);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // On a server error the message is shown, this entry is removed and the next
                    // request is sent. The method then returns, because the entry is already gone
                    // and the shared removal below has nothing left to do.
                    handleError(Integer.parseInt(jsonResult.getString("status")), jsonResult.getString("message"));
                    if (pendingRequests.remove(requestParams)) processNextRequest();
                    return;
                }
            } catch (JSONException e2) {
                // Parse failures are only printed, including the empty body of a network error.
                // Control then falls through to the removal below, so the queue keeps moving.
                e2.printStackTrace();
            }
        }

        // Removal is by object identity, so only this entry is dropped even if two entries carry
        // the same code. An upload (code 40) never was in the list, so its reply starts nothing:
        // the head may still be in flight.
        if (pendingRequests.remove(requestParams)) processNextRequest();
    }
}
