package meldenex.mbois_app_fragment_profile.chatting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;

import meldenex.mbois_app.R;
import meldenex.variable.Var_kritiksaran;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback chat with the app's admins. The conversation is loaded with requestChatMessages (code
 * 25, shown by showMessages); a message is sent with sendFeedback (code 14), after whose success
 * the action handler calls loadMessages again.
 */
public class Kritik_saran extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate and used for both the message load and the send.
     */
    BaseHelper helper;
    private RecyclerView list;
    private EditText messageInput;
    private ArrayList<Var_kritiksaran> messages;
    private KritikSaranAdapter adapter;

    /**
     * Runs on open and after each sent message; the input is cleared here, not on the send tap,
     * so a message the server refused stays in the input.
     */
    public void loadMessages() {
        // Cleared only here, so the input also empties when the screen opens.
        messageInput.setText("");
        helper.actionHandler.requestChatMessages();
    }

    /**
     * Takes the data_messages JSON array, oldest first, and shows the newest at the bottom. A
     * parse error leaves the list as it was.
     */
    public void showMessages(String data) {
        try {
            // A fresh list is built, so an error partway through leaves the adapter on the list it
            // already holds.
            messages = new ArrayList<>();
            JSONArray jSONArray = new JSONArray(data);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Var_kritiksaran item = Class_utils.jsonToObject(new JSONObject(jSONArray.getString(i)), Var_kritiksaran.class);
                messages.add(item);
            }
            // The layout manager and adapter are replaced on every load, not updated in place.
            LinearLayoutManager manager = new LinearLayoutManager(this);
            list.setLayoutManager(manager);
            adapter = new KritikSaranAdapter(messages);
            list.setAdapter(adapter);
            // Only scrolls when there is a row, since position -1 does not exist.
            if (length > 0) list.scrollToPosition(length - 1);
            // The empty-state view shows only when the array has no items.
            findViewById(R.id.kritiksaran_empty).setVisibility(length == 0 ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_send_kritiksaran:
                // Trimmed so that a message of only spaces is never sent.
                String message = messageInput.getText().toString().trim();
                if (!message.isEmpty()) {
                    helper.actionHandler.sendFeedback(message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kritik_saran);
        // setStatusBarColor exists only from API 21; older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));

        helper = new BaseHelper(this);

        list = findViewById(R.id.list_kritiksaran);
        messageInput = findViewById(R.id.input_kritiksaran);

        ((TextView) findViewById(R.id.title)).setText("Kritik & Saran");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_send_kritiksaran).setOnClickListener(this);

        // The first load on open; later loads follow each successful send.
        loadMessages();
    }
}
