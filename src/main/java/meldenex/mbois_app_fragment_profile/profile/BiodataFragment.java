/*
 * Shows a user's biodata on a profile page and routes taps from it to other screens. onCreateView
 * must run first, because it finds every view and stores the host activity. Only after that can
 * bindBiodata fill the views from a JSON payload. When the host is a Profile, bindBiodata also
 * fills that activity's name and photo and hides its email. onClick uses the same host to start
 * the edit, wishlist or visited-destination screens, or to open Instagram with the handle shown on
 * screen.
 */
package meldenex.mbois_app_fragment_profile.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import garvetor.base.Class_utils;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_profile.visited_destination.Visited_destination;
import meldenex.mbois_app_fragment_profile.wishlist.Wishlist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiodataFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * Every field is assigned in onCreateView, so any method that uses them needs that call to
     * have run first.
     */
    TextView genderText, ageText, instagramText, youtubeText, facebookText, twitterText, websiteText, cityText, goInstagram, goYoutube, goFacebook, goTwitter, goWebsite;
    /**
     * Set from getActivity() in onCreateView; bindBiodata and onClick use it as the Context, the
     * image target and the host whose type is checked.
     */
    Activity hostActivity;

    public BiodataFragment() {

    }

    private void loadProfileImage(String imageUrl, ImageView view) {
        PicassoHelper.downloadGridSmall(hostActivity, imageUrl, view);
    }

    /**
     * Expects a JSON array whose first element is itself JSON object text, read by getString(0)
     * and parsed again. A missing key throws JSONException, which stops binding partway through:
     * views set before that key keep their new text, and later views keep their old text.
     */
    public void bindBiodata(String jsonBiodata) {
        try {
            JSONArray jsonArray = new JSONArray(jsonBiodata);
            JSONObject json = new JSONObject(jsonArray.getString(0));
            genderText.setText(json.getString("gender"));
            String ageString = json.getString("umur");
            // "-" stands in for an empty, "-" or literal "null" age, so the view never shows blank
            // text. For example, "23" is shown as is, while "null" is shown as "-".
            String age = "-";
            if (!ageString.isEmpty()) {
                if (!ageString.equals("-") && !ageString.equals("null")) {
                    age = ageString;
                }
            }
            ageText.setText(age);
            String instagram = json.getString("instagram");
            // Instagram and website switch their go button both ways, VISIBLE or GONE. YouTube,
            // Facebook and Twitter below only ever set theirs to GONE.
            if (!(instagram.isEmpty() || instagram.equals("-"))) {
                goInstagram.setVisibility(View.VISIBLE);
            } else {
                instagram = "-";
                goInstagram.setVisibility(View.GONE);
            }
            instagramText.setText(instagram);
            String youtube = json.getString("youtube");
            if (youtube.isEmpty() || youtube.equals("-")) {
                youtube = "-";
                goYoutube.setVisibility(View.GONE);
            }
            youtubeText.setText(youtube);
            String facebook = json.getString("facebook");
            if (facebook.isEmpty() || facebook.equals("-")) {
                facebook = "-";
                goFacebook.setVisibility(View.GONE);
            }
            facebookText.setText(facebook);
            String twitter = json.getString("twitter");
            if (twitter.isEmpty() || twitter.equals("-")) {
                twitter = "-";
                goTwitter.setVisibility(View.GONE);
            }
            twitterText.setText(twitter);
            String website = json.getString("website");
            if (!(website.isEmpty() || website.equals("-"))) {
                goWebsite.setVisibility(View.VISIBLE);
            } else {
                website = "-";
                goWebsite.setVisibility(View.GONE);
            }
            websiteText.setText(website);
            String namakota = json.getString("namakota");
            String city = "-";
            if (!namakota.isEmpty()) {
                if (!namakota.equals("-") && !namakota.equals("null")) {
                    city = namakota;
                }
            }
            cityText.setText(city);
            // Only a Profile host exposes emailText, nameText and profileImage, so other hosts get
            // just the fragment's own views filled.
            if (hostActivity instanceof Profile) {
                ((Profile) hostActivity).emailText.setVisibility(View.GONE);
                ((Profile) hostActivity).nameText.setText(json.getString("nama"));
                loadProfileImage(json.getString("img_profile"), ((Profile) hostActivity).profileImage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent goTo;
        // The Wishlist and Visited_destination intents carry "id_user" only when the host is a
        // Profile. Clicks on any view not listed here, such as the other go_ views, reach the
        // default branch and do nothing.
        switch (v.getId()) {
            case R.id.btn_edit:
                goTo = new Intent(hostActivity, Edit_profile.class);
                hostActivity.startActivity(goTo);
                break;
            case R.id.layoutwishlist:
                goTo = new Intent(hostActivity, Wishlist.class);
                if (getActivity() instanceof Profile) {
                    goTo.putExtra("id_user", ((Profile) getActivity()).userId);
                }
                hostActivity.startActivity(goTo);
                break;
            case R.id.layoutvisited:
                goTo = new Intent(hostActivity, Visited_destination.class);
                if (getActivity() instanceof Profile) {
                    goTo.putExtra("id_user", ((Profile) getActivity()).userId);
                }
                hostActivity.startActivity(goTo);
                break;
            case R.id.go_ig:
                // Passes the text currently shown, which bindBiodata set to the handle or to "-".
                Class_utils.openInstagram(hostActivity, instagramText.getText().toString());
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_biodata, container, false);
        hostActivity = getActivity();
        genderText = view.findViewById(R.id.gender);
        ageText = view.findViewById(R.id.umur);
        instagramText = view.findViewById(R.id.ig);
        youtubeText = view.findViewById(R.id.youtube);
        facebookText = view.findViewById(R.id.facebook);
        twitterText = view.findViewById(R.id.twitter);
        websiteText = view.findViewById(R.id.website);
        cityText = view.findViewById(R.id.kota);

        goInstagram = view.findViewById(R.id.go_ig);
        goYoutube = view.findViewById(R.id.go_yt);
        goFacebook = view.findViewById(R.id.go_fb);
        goTwitter = view.findViewById(R.id.go_tw);
        goWebsite = view.findViewById(R.id.go_web);

        goInstagram.setOnClickListener(this);
        goYoutube.setOnClickListener(this);
        goFacebook.setOnClickListener(this);
        goTwitter.setOnClickListener(this);
        goWebsite.setOnClickListener(this);
        // When this fragment sits inside a Profile, the edit button is hidden, so it can only be
        // tapped from other hosts.
        if (getActivity() instanceof Profile) {
            view.findViewById(R.id.btn_edit).setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_edit).setOnClickListener(this);
        view.findViewById(R.id.layoutwishlist).setOnClickListener(this);
        view.findViewById(R.id.layoutvisited).setOnClickListener(this);
        return view;
    }
}
