/*
 * Provides the dashboard's second page, with buttons to log out, open the Kritik_saran screen and
 * start AddDestination. Each click goes through onClick, which starts an activity from the host or
 * calls the host's signOut.
 */
package meldenex.mbois_app_fragment_profile.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Tambah_destinasi.AddDestination;
import meldenex.mbois_app_fragment_profile.chatting.Kritik_saran;

public class ProfileActionsFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Intent goTo;
        switch (v.getId()) {
            case R.id.btn_logout:
                ((Dashboard) getActivity()).signOut();
                break;
            case R.id.layoutchat:
                goTo = new Intent(getActivity(), Kritik_saran.class);
                getActivity().startActivity(goTo);
                break;
            case R.id.btn_daftarusaha:
                goTo = new Intent(getActivity(), AddDestination.class);
                getActivity().startActivity(goTo);
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_profile_dua, container, false);

        view.findViewById(R.id.btn_daftarusaha).setOnClickListener(this);
        view.findViewById(R.id.layoutchat).setOnClickListener(this);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        return view;
    }
}
