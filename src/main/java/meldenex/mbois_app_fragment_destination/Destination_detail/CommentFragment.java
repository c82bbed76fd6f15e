/*
 * Holds a review input box and a send button. Tapping send with text in the box passes the host
 * activity's destination id and that text to the host's action handler, then clears the box.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import meldenex.mbois_app.R;

public class CommentFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    EditText commentInput;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_kirim_komentar: {
                // An empty box shows a toast and sends nothing. Text made only of spaces is not
                // empty, so it is sent.
                if (commentInput.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Mohon isi kolom ulasan terlebih dahulu", Toast.LENGTH_SHORT).show();
                } else {
                    // The host is cast to Detail_destination_new, so this fragment works only
                    // inside that activity. With no attached activity the post is skipped, but the
                    // box is still cleared.
                    if (getActivity() != null) {
                        ((Detail_destination_new) getActivity()).appState.actionHandler.postComment
                                (((Detail_destination_new) getActivity()).destinationId, commentInput.getText().toString());
                    }
                    commentInput.setText("");
                }

                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_komentar, container, false);

        // commentInput is set only here, so onClick depends on onCreateView having run first.
        commentInput = view.findViewById(R.id.message_komentar);

        view.findViewById(R.id.btn_kirim_komentar).setOnClickListener(this);

        return view;
    }
}
