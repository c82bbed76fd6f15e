/*
 * Intro page at index 0 of Introduction's pager, also returned for any index outside 0 to 3; it
 * inflates the trendline layout unattached.
 */
package meldenex.mbois_app.Awal_introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import meldenex.mbois_app.R;

public class IntroTrendlineFragment extends androidx.fragment.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trendline,container,false);
    }
}
