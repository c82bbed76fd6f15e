/*
 * Intro page at index 2 of Introduction's pager; it inflates the calendar layout without attaching
 * it, because the pager's fragment manager attaches the view.
 */
package meldenex.mbois_app.Awal_introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import meldenex.mbois_app.R;

//Introduction Calendar
public class IntroCalendarFragment extends androidx.fragment.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_calendar, container, false);
    }
}
