/*
 * The gallery page of the detail pager. It shows the host activity's galleries list in a grid and
 * opens an image dialog at the tapped position. refreshGallery lets the host redraw the grid after
 * changing that list, and builds the adapter first if there is none.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.dialog.ImageGalleryDialog;

import meldenex.mbois_app.R;

public class GalleryFragment extends androidx.fragment.app.Fragment {
    private GridView galleryGrid;
    private GalleryAdapter galleryAdapter;

    Detail_destination_new activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_gallery, container, false);
        // Requires a Detail_destination_new host, because its galleries and appState fields are
        // read.
        activity = (Detail_destination_new) getActivity();

        galleryGrid = view.findViewById(R.id.ownposting);

        setupGallery();

        return view;
    }

    public void setupGallery() {
        /** Setup grid view gallery **/
        galleryAdapter = new GalleryAdapter(activity, activity.galleries, galleryGrid);
        galleryGrid.setAdapter(galleryAdapter);
        galleryGrid.setFocusable(false);

        /** Set listener for grid view **/
        galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new ImageGalleryDialog(activity.appState, activity.galleries, position).show();
            }
        });
    }

    public void refreshGallery() {
        // With no adapter yet, the grid is built. Otherwise the grid is redrawn and the adapter's
        // load trigger is re-armed.
        if (galleryAdapter == null) {
            setupGallery();
        } else {
            galleryAdapter.notifyDataSetChanged();
            galleryAdapter.resetLoading();
        }
    }
}
