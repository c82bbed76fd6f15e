/*
 * Shows the feedback conversation as chat bubbles, one row per message in the list given at
 * construction. Each bind checks whether the message came from the admin and sets the row's side,
 * bubble background and sender label to match. Every row uses the same layout.
 */
package meldenex.mbois_app_fragment_profile.chatting;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meldenex.mbois_app.R;
import meldenex.variable.Var_kritiksaran;

/**
 * Rows for Kritik_saran: the admin's replies sit on the left, the user's own messages on the
 * right.
 */
public class KritikSaranAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Var_kritiksaran> messages;

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowLayout;
        LinearLayout bubbleLayout;
        TextView senderView;
        TextView messageView;
        TextView dateView;

        public MessageViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.kritiksaran_row);
            bubbleLayout = view.findViewById(R.id.kritiksaran_bubble);
            senderView = view.findViewById(R.id.kritiksaran_sender);
            messageView = view.findViewById(R.id.kritiksaran_text);
            dateView = view.findViewById(R.id.kritiksaran_date);
        }
    }

    public KritikSaranAdapter(ArrayList<Var_kritiksaran> messages) {
        // Rows are read from this list at bind time, so changes made to it appear once the adapter
        // is notified.
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Var_kritiksaran item = messages.get(position);
        MessageViewHolder viewHolder = (MessageViewHolder) holder;

        // The constant is turned into a string before the comparison, so a null or any other
        // status_isadmin value counts as the user's own message.
        boolean fromAdmin = String.valueOf(Var_kritiksaran.ISADMIN).equals(item.status_isadmin);
        // Side, background and sender visibility are set on every bind, because a recycled row may
        // last have shown a message from the other side.
        viewHolder.rowLayout.setGravity(fromAdmin ? Gravity.START : Gravity.END);
        viewHolder.bubbleLayout.setBackgroundResource(fromAdmin ? R.drawable.bg_chat_bubble_admin : R.drawable.bg_chat_bubble_user);
        viewHolder.senderView.setVisibility(fromAdmin ? View.VISIBLE : View.GONE);
        // Set on every row but visible only on admin rows.
        viewHolder.senderView.setText("Admin MboisApp");
        viewHolder.messageView.setText(item.kritiksaran);
        viewHolder.dateView.setText(item.tanggal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since every message uses this one layout.
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kritik_saran, parent, false));
    }
}
