/*
 * Asks a series of rating questions on a ViewPager, one page per Var_rating plus a last page for a
 * free comment. Each tap on the low, middle or high choice stores 0, 1 or 2 under that rating's id
 * in a JSON object and moves to the next page. The send button adds any comment under key "-1" and
 * passes the JSON text to the hosting activity. Back and outside touches cannot cancel the dialog,
 * so in this code only the send button closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destination_new;
import meldenex.variable.Var_rating;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingDialog extends Dialog {

    /**
     * Also receives sendRating, so it must be a Detail_destination_new or sending throws
     * ClassCastException.
     */
    private Context context;
    private ArrayList<Var_rating> ratings;
    /**
     * Page whose answer is being recorded; it is reloaded from the pager on each answer, so
     * swiping by hand is allowed.
     */
    private int index = 0;
    /**
     * Created in onCreate; a second answer for the same rating replaces the first because put
     * overwrites the key.
     */
    JSONObject answers;
    ViewPager pager;

    public RatingDialog(Context activity, String question, ArrayList<Var_rating> ratings) {
        super(activity);
        context = activity;
        this.ratings = ratings;
        Log.i("asd", ratings.size() + "::: Rating count");
    }

    /**
     * Stores the answer under the id of the rating on the page on screen, which the user may have
     * swiped to, then moves to the next page; after the last question that is the comment page at
     * position ratings.size().
     */
    private void recordAnswer(String answer) {
        index = pager.getCurrentItem();
        try {
            answers.put(ratings.get(index).id_rating.toString(), answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a rating page index is at most ratings.size() - 1, so the step is taken there. With
        // two ratings, an answer on page 1 moves to page 2, the comment page.
        if (index <= ratings.size() - 1) {
            index++;
            pager.setCurrentItem(index);
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_rating);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        pager = findViewById(R.id.news_slider);
        RatingPagerAdapter adapter = new RatingPagerAdapter();
        pager.setAdapter(adapter);

        // Only click handlers write answers, and they run after the dialog is shown, so creating
        // it after setAdapter is fine.
        answers = new JSONObject();
    }

    class RatingPagerAdapter extends PagerAdapter implements View.OnClickListener {
        LayoutInflater inflater;
        /**
         * Holds whichever page was inflated last; the pager builds neighbouring pages ahead, so it
         * need not be the page on screen.
         */
        View currentView;

        public RatingPagerAdapter() {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One extra page past the questions holds the comment; with no ratings the comment
            // page is the only page.
            return ratings.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position < ratings.size()) {
                currentView = inflater.inflate(R.layout.viewpager_rating, container, false);
                TextView lblQuestion = currentView.findViewById(R.id.pertanyaan);
                lblQuestion.setText(ratings.get(position).pertanyaan.toString());
                currentView.findViewById(R.id.btn_kurang).setOnClickListener(this);
                currentView.findViewById(R.id.btn_cukup).setOnClickListener(this);
                currentView.findViewById(R.id.btn_bagus).setOnClickListener(this);
                currentView.findViewById(R.id.title_kurang).setOnClickListener(this);
                currentView.findViewById(R.id.title_cukup).setOnClickListener(this);
                currentView.findViewById(R.id.title_bagus).setOnClickListener(this);
            } else {
                // The last page takes a free-text comment
                currentView = inflater.inflate(R.layout.viewpager_rating_end, container, false);
                currentView.findViewById(R.id.btn_send).setOnClickListener(this);
            }
            container.addView(currentView);
            return currentView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_send) {
                // Finds the comment field through the send button's parent, so it reads the tapped
                // page whatever currentView holds. The comment layout must keep that field under
                // the same parent as the button.
                String comment = ((EditText) ((View) v.getParent()).findViewById(R.id.pertanyaan)).getText().toString();
                // An empty comment is left out of the JSON rather than stored as an empty string.
                if (!comment.isEmpty()) {
                    try {
                        answers.put("-1", comment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((Detail_destination_new) context).sendRating(answers.toString());
                dismiss();
            } else {
                String answer;
                // The button and its label both count as a choice; any other view reaching here is
                // taken as the middle choice, 1.
                if (v.getId() == R.id.btn_kurang || v.getId() == R.id.title_kurang) {
                    answer = "0";
                } else if (v.getId() == R.id.btn_bagus || v.getId() == R.id.title_bagus) {
                    answer = "2";
                } else {
                    answer = "1";
                }
                recordAnswer(answer);
            }
        }
    }
}
