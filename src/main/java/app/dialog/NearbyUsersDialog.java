/*
 * Shows caller-supplied user rows in the shared dialog_list layout through its own BaseAdapter, so
 * each row can carry a picture as well as a name. UserListAdapter reads the dialog's users list
 * directly and reuses recycled rows through ViewHolder. onCreate sets the title, falling back to
 * "Disukai oleh" when the given one is empty. The click handler starts Profile for the tapped row
 * and then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_profile.profile.Profile;

/**
 * Lists the users who liked a timeline post, one [email, nama, img_profile, id_user] row each. A
 * tap opens that user's Profile under the "id_user" extra, as People_wished does.
 */
public class NearbyUsersDialog extends Dialog {
    private BaseHelper host;
    /**
     * Each row needs four slots. Slot 1 is the name, slot 2 is the image url (empty for none) and
     * slot 3 is the id passed to Profile. Slot 0 is not read here.
     */
    private ArrayList<ArrayList<Object>> users;
    private String title = "";

    public NearbyUsersDialog(BaseHelper host, ArrayList<ArrayList<Object>> users, String title) {
        super(host.activity);
        this.host = host;
        this.users = users;
        this.title = title;
    }

    /**
     * Stores a row's two child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView image;
        TextView name;
    }

    private class UserListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        UserListAdapter() {
            inflater = (LayoutInflater) host.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // convertView is null when a row slot is drawn for the first time. Later the ListView
            // hands back a row that scrolled off, with its holder already in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_nearby_user, parent, false);
                holder.image = convertView.findViewById(R.id.nearby_user_image);
                holder.name = convertView.findViewById(R.id.nearby_user_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(users.get(position).get(1).toString());
            // Without a profile picture the row keeps the layout's default image.
            String image = users.get(position).get(2).toString();
            // Both branches set an image. This matters for recycled rows: a row reused from a user
            // who had a picture would otherwise keep that picture.
            if (!image.isEmpty()) {
                PicassoHelper.downloadGridSmallTransform(host.activity, image, holder.image);
            } else {
                holder.image.setImageResource(R.drawable.logo_image);
            }
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView) findViewById(R.id.dialog_list_title)).setText(title.isEmpty() ? "Disukai oleh" : title);
        if (users.isEmpty()) findViewById(R.id.dialog_list_empty).setVisibility(View.VISIBLE);

        ListView listView = findViewById(R.id.dialog_list_items);
        listView.setAdapter(new UserListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(host.activity, Profile.class);
                // toString turns a numeric id such as 42 into the string "42" for the extra.
                intent.putExtra("id_user", users.get(position).get(3).toString());
                host.activity.startActivity(intent);
                // The dialog is closed right after the Profile activity is started.
                dismiss();
            }
        });

        findViewById(R.id.dialog_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
