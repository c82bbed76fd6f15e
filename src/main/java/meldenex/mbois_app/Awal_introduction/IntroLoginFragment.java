/*
 * Last intro page, at index 3, holding the Google button; a tap hides the button and asks the host
 * Introduction activity to start Google sign-in.
 */
package meldenex.mbois_app.Awal_introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import meldenex.mbois_app.R;

public class IntroLoginFragment extends androidx.fragment.app.Fragment implements View.OnClickListener{
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_intro_login, container, false);
        v.findViewById(R.id.google_button).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // v is the tapped button, which findViewById returns for its own id; hiding it blocks
        // repeat taps, and the cast below works only while the host is Introduction.
        v.findViewById(R.id.google_button).setVisibility(View.GONE);
        ((Introduction)getActivity()).signInWithGoogle();
    }
}
