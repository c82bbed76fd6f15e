/*
 * Application subclass that holds app-wide state: request path names, base URLs, shared lists,
 * status flags, counters, the last location and the FirebaseAuth instance. Every field except
 * requestQueue is static, so all callers in the process share it and it starts again from these
 * initial values in a new process. The lifecycle overrides only call super.
 */
package garvetor.base;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.android.volley.RequestQueue;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

import meldenex.variable.Var_calendar;
import meldenex.variable.Var_liburnasional;
import meldenex.variable.Var_nearbydestination;
import meldenex.variable.Var_trendline;

public class LocalConf extends Application{
    /**
     * Request path names; they are non-final public statics, so a change made anywhere holds for
     * the whole process.
     */
    public static String onlyGalleryPath = "getOnlyGallery";
    public static String dataKritikSaranPath ="getDataKritikSaran";
    public static String setDataWishlistPath = "setDataWishlist";
    public static String setDataVisitedDestinationPath = "setDataVisitedDestination";
    public static String dataWishlistPath = "getDataWishlist";
    public static String dataVisitedDestinationPath = "getDataVisitedDestination";
    public static String dataDestinationNearbyPath = "getDataDestinationNearby";
    public static String dataRatingDestinationPath = "getDataRatingDestination";
    public static String dataDaerahPath = "getDataDaerah";
    public static String sendRatingPath = "sendRating";
    public static String hashtagIdPath = "getHashtagId";
    public static String hashtagPath = "getHashtag";
    public static String sendDataNewDestinationPath = "sendDataNewDestination";
    public static String addDestinationGalleryPath = "addDestinationGallery";
    public static String allDataUserWishedPath = "getAllDataUserWished";
    public static String userProfilPath = "getUserProfil";
    public static String updateProfilePath = "updateProfile";
    public static String commentPath = "tambahKomentar";
    public static String destinationListPath = "getdestinationlist";

    /**
     * Stays null until some code stores a location.
     */
    public static Location lastLocation;
    /**
     * Set by the BaseHelper Activity constructor only while still null; helpers built from a
     * Context do not set it, so it stays null until an Activity-based helper exists.
     */
    public static FirebaseAuth firebaseAuth;

    /** The app's one Volley queue, made by ServerRequestSender for its first request. */
    public RequestQueue requestQueue;

    /**
     * Both lifecycle overrides just defer to Application; no setup happens here.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Base addresses; apiBaseUrl uses https and siteUrl http, and both are non-final, so they can
     * be changed at run time.
     */
    public static String apiBaseUrl="https://portal.example/api/";
    public static String siteUrl="http://portal.example/";
    public static String versionPath="version";
    public static String version2Path="version2";
    public static String loginPath="login";
    public static String destinationPath="destination";
    public static String loadNextDestinationPath="loadNextDestination";
    public static String destinationDetailPath="destinationPublishedDetail";
    public static String loadNextGalleryPath="loadNextGallery";
    public static String detailIklanPath="getDetailIklan";
    public static String searchDestinationCategoryPath="searchDestinationKategori";
    public static String loadNextTrendlinePath="loadNextTrendline";
    public static String updateUserTokenPath="updateUserToken";
    public static String monthCalendarEventPath="getMonthCalendarEvent";
    public static String refreshTrendlinePath="refreshTrendline";
    public static String sendKritikSaranPath="sendDataKritiksaran";
    public static String sendLikePath="sendLike";
    public static String sendLocationPath="sendLocation";
    public static String listIklanDestinasiPath="getListIklanDestinasi";
    public static String promoIdPath="getPromoId";
    public static String topHashtagPath="getTopHashtag";
    public static String searchGlobalPath="searchGlobal";
    public static String dataListLikePath="getDataListLike";
    public static String sendDataSharePath="sendDataShare";

    /**
     * Static lists shared by the whole process and empty at each start; ArrayList is not
     * thread-safe, so they need to be used from one thread or under a lock.
     */
    public static ArrayList<Var_liburnasional> liburnasionalList = new ArrayList<>();
    public static ArrayList<Var_trendline> trendlineList = new ArrayList<>();
    public static ArrayList<Var_calendar> calendarList = new ArrayList<>();
    public static ArrayList<Var_nearbydestination> nearbyDestinationList = new ArrayList<>();

    public static String activeFlag="1", inactiveFlag="0";
    /**
     * notificationId is the counter Class_utils.showNotification uses as request code and
     * notification id and increments after each notification; defaultLimit and requestCode are
     * plain numbers read from here.
     */
    public static int defaultLimit=6,requestCode=101,notificationId=0;

    public static String dialogListTag="dialoglist", dialogListItemTag="dialoglistitem";
    /** A null value in a reply's JSON, bare or quoted, blanked before parsing; the letters null inside a text do not match. */
    public static String jsonNullValue="(?<=[:\"])null(?=[\",}])";
}
