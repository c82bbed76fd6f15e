/*
 * Shows a vertical list of menus held by the hosting Detail_destination_new activity. onCreateView
 * inflates the layout, casts the host, finds the RecyclerView and then calls setUpList, which
 * binds a MenuAdapter over the activity's appState and menus.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meldenex.mbois_app.R;

public class PackageMenuFragment extends androidx.fragment.app.Fragment {

    private RecyclerView recyclerView;
    Detail_destination_new detailActivity;
    MenuAdapter adapter;

    /**
     * Needs recyclerView and detailActivity set first, as onCreateView does; each call creates a
     * fresh adapter and layout manager.
     */
    public void setUpList()
    {
        LinearLayoutManager llm = new LinearLayoutManager(detailActivity);
        recyclerView.setLayoutManager(llm);
        adapter = new MenuAdapter(detailActivity.appState, detailActivity.menus);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_paketmenu, container, false);

        // The cast throws ClassCastException if any other activity hosts this fragment.
        detailActivity = (Detail_destination_new) getActivity();

        recyclerView = view.findViewById(R.id.listmenu);

        setUpList();
        return view;
    }
}
