/*
 * Intro page at index 1 of Introduction's pager; it inflates the destination layout unattached,
 * since the fragment manager adds the view itself.
 */
package meldenex.mbois_app.Awal_introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import meldenex.mbois_app.R;

public class IntroDestinationFragment extends androidx.fragment.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_destinasi, container, false);
    }
}
