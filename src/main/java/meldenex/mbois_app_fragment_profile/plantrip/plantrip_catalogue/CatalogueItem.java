package meldenex.mbois_app_fragment_profile.plantrip.plantrip_catalogue;

import com.google.android.gms.maps.model.LatLng;

/**
 * One row of a destination catalogue. viewType 0 is a destination, 1 the loading row at the end
 * of a page and 2 a heading that only carries a name; rows of type 1 and 2 are made with the empty
 * constructor.
 */
public class CatalogueItem {
    /**
     * Left at 0 by both constructors, so loading and heading rows must have it set after
     * construction.
     */
    public int viewType = 0;

    /**
     * Empty strings by default, so rows from the empty constructor return "" rather than null from
     * the getters.
     */
    private String subcategoryId = "";
    private String destinationId = "";
    private String name = "";
    private String address = "";
    private String image = "";
    /**
     * Kind of place; every destination row is made with 1.
     */
    private int placeType = 0;
    /**
     * Stays null on rows from the empty constructor.
     */
    private LatLng location;
    private String statusValidasi = "";
    private String event = "";

    public CatalogueItem() {
    }

    public CatalogueItem(String subcategoryId, String destinationId, String name, String address, String image, int placeType, LatLng location, String statusValidasi, String event) {
        this.subcategoryId = subcategoryId;
        this.destinationId = destinationId;
        this.name = name;
        this.address = address;
        this.image = image;
        this.placeType = placeType;
        this.location = location;
        this.statusValidasi = statusValidasi;
        this.event = event;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getName() {
        return name;
    }

    /**
     * The only setter; a heading row gets its name this way after the empty constructor.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }
}
