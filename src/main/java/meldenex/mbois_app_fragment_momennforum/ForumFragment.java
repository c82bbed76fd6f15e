/*
 * Fragment that fills two RecyclerViews when its view is created: a horizontal row of Var_topsobat
 * entries and a two-column staggered grid of Var_list_momen entries. onCreateView looks up both
 * recyclers first, then calls loadTopSobat and loadMomen. Each of these rebuilds its list and
 * hands it to a setup method that installs the layout manager, adapter and touch listener. Tapping
 * a grid item opens DetailForum, and btn_backaddmomen opens TambahMomen.
 */
package meldenex.mbois_app_fragment_momennforum;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import garvetor.global.RecyclerItemOnclickListener;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_momennforum.tambahmomen.TambahMomen;
import meldenex.variable.Var_list_momen;
import meldenex.variable.Var_topsobat;

public class ForumFragment extends Fragment implements View.OnClickListener {


    /**
     * Assigned in onCreateView; both setup methods dereference them, so they are null until the
     * view exists.
     */
    private RecyclerView topSobatRecycler;
    private RecyclerView momenRecycler;

    /**
     * Each load call replaces these with a new list, and the adapter built right after keeps a
     * reference to that same list.
     */
    ArrayList<Var_topsobat> topSobatList;
    ArrayList<Var_list_momen> momenList;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, for
     * example after a configuration change.
     */
    public ForumFragment() {
    }

    /**
     * Logs the response with a trailing "::", so an empty response shows as "::"; the entries do
     * not depend on it. Builds six fixed entries, then calls setupMomenList, which shows them in
     * this order.
     */
    public void loadMomen(String response){
        Log.i("DATANE", response+"::");

        momenList = new ArrayList<>();

        Var_list_momen momen = new Var_list_momen();
        momen.nama_user = "traveler01";
        momen.foto_user = "https://images.example/profile/traveler01.jpg";
        momen.waktu = "2 menit";
        momen.nama_destinasi = "Pura Luhur Poten Bromo";
        momen.judul_momen = "Hong Ulun Basuki Langgeng";
        // An empty header URL makes MomenAdapter hide the header image for this first entry, so
        // its cell is shorter than the others.
        momen.foto_header = "";
        momen.like = "10";
        momen.komentar = "200";

        momenList.add(momen);

        // A fresh object for each entry; reusing the previous one would leave several list slots
        // pointing at one object holding the last values.
        momen = new Var_list_momen();
        momen.nama_user = "traveler02";
        momen.foto_user = "https://images.example/profile/traveler02.jpg";
        momen.waktu = "2 menit";
        momen.nama_destinasi = "Coban Pelangi";
        momen.judul_momen = "Pesona Alam Malang";
        momen.foto_header = "https://images.example/header/header1.jpg";
        momen.like = "10";
        momen.komentar = "200";

        momenList.add(momen);

        momen = new Var_list_momen();
        momen.nama_user = "traveler03";
        momen.foto_user = "https://images.example/profile/traveler03.jpg";
        momen.waktu = "2 menit";
        momen.nama_destinasi = "Pantai Ungapan";
        momen.judul_momen = "On the beach, you can live in bliss";
        momen.foto_header = "https://images.example/header/header2.jpg";
        momen.like = "10";
        momen.komentar = "200";

        momenList.add(momen);

        momen = new Var_list_momen();
        momen.nama_user = "traveler04";
        momen.foto_user = "https://images.example/profile/traveler04.jpg";
        momen.waktu = "2 menit";
        momen.nama_destinasi = "Pantai Watu Lepek";
        momen.judul_momen = "Tak perlu berpikir bagaimana cara mendapatkan pantai keren";
        momen.foto_header = "https://images.example/header/header3.jpg";
        momen.like = "10";
        momen.komentar = "200";

        momenList.add(momen);

        momen = new Var_list_momen();
        momen.nama_user = "traveler01";
        momen.foto_user = "https://images.example/profile/traveler01.jpg";
        momen.waktu = "2 menit";
        momen.nama_destinasi = "PURA LUHUR POTEN BROMO";
        momen.judul_momen = "Hong Ulun Basuki Langgeng";
        momen.foto_header = "https://images.example/header/header4.jpg";
        momen.like = "10";
        momen.komentar = "200";

        momenList.add(momen);

        momen = new Var_list_momen();
        momen.nama_user = "traveler01";
        momen.foto_user = "https://images.example/profile/traveler01.jpg";
        momen.waktu = "2 menit";
        momen.nama_destinasi = "PURA LUHUR POTEN BROMO";
        momen.judul_momen = "Hong Ulun Basuki Langgeng";
        momen.foto_header = "https://images.example/header/header4.jpg";
        momen.like = "10";
        momen.komentar = "200";

        momenList.add(momen);

        setupMomenList();
    }

    public void setupMomenList(){
        // Two vertical columns; the staggered layout lets cells of unequal height, such as the one
        // without a header, sit without row alignment.
        momenRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        MomenAdapter momenAdapter = new MomenAdapter(getActivity(), momenList);
        momenRecycler.setAdapter(momenAdapter);

        // Pads each side of every cell by 16 pixels, so two neighbouring cells end up 32 pixels
        // apart.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(16);
        momenRecycler.addItemDecoration(itemDecoration);
        momenRecycler.setFocusable(false);

        // onItemClick starts DetailForum with no extras, so the tapped position is not passed on;
        // long clicks do nothing.
        momenRecycler.addOnItemTouchListener(new RecyclerItemOnclickListener(getActivity(),
                momenRecycler, new RecyclerItemOnclickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DetailForum.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClicked(View view, int position) {

            }
        }));

    }

    public void setupTopSobatList(){
        // Horizontal and not reversed; getContext() is non-null here because this runs from
        // onCreateView while the fragment is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        topSobatRecycler.setLayoutManager(layoutManager);
        TopSobatAdapter topSobatAdapter = new TopSobatAdapter(getActivity(), topSobatList);
        topSobatRecycler.setAdapter(topSobatAdapter);
        topSobatRecycler.setFocusable(false);

        // Both callbacks are empty, so taps and long taps on this row have no effect.
        topSobatRecycler.addOnItemTouchListener(new RecyclerItemOnclickListener(getActivity(),
                topSobatRecycler, new RecyclerItemOnclickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClicked(View view, int position) {

            }
        }));

    }

    /**
     * Same pattern as loadMomen: logs the response, builds a one-entry list and passes it to
     * setupTopSobatList.
     */
    public void loadTopSobat(String response){
        Log.i("DATANE", response+"::");

        topSobatList = new ArrayList<>();

        Var_topsobat topSobat = new Var_topsobat();
        topSobat.gambar_profil = "https://images.example/profile/traveler05.jpg";
        topSobat.nama_user = "traveler05";

        topSobatList.add(topSobat);
        setupTopSobatList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_momennforum, container, false);

        // Both recyclers must be found before the load calls below, since those reach setup
        // methods that use them.
        topSobatRecycler = view.findViewById(R.id.topsobat);
        momenRecycler = view.findViewById(R.id.momensobat);

        // This fragment is the listener; onClick tells the source apart by view id.
        view.findViewById(R.id.btn_backaddmomen).setOnClickListener(this);

        String response = "";
        loadTopSobat(response);
        loadMomen(response);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only btn_backaddmomen is handled; clicks from any other view registered here are
        // ignored.
        if(view.getId() == R.id.btn_backaddmomen){
            Intent intent = new Intent(getActivity(), TambahMomen.class);
            getActivity().startActivity(intent);
        }
    }
}
