package garvetor.global;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;

import meldenex.variable.Var_request;

/**
 * Uploads one image file for a destination as a multipart/form-data POST, outside the Volley
 * queue. execute takes the full URL, the destination id and the image file path. The form
 * carries the id as "id_destinasi" and the file as "image", with the same X-Id-Device and
 * X-Id-App headers as every queued request. The reply body goes to the helper's actionHandler on
 * the main thread, as a queued reply would: the body with 0, or "" with -1 when the upload
 * failed or the server answered with an error status.
 */
public class UploadImageMultipart extends AsyncTask<String, Void, String> {
    private String logTag = "UploadImageMultipart";
    private static final String lineEnd = "\r\n";
    private static final String twoHyphens = "--";

    private AsyncTaskCompleteListener listener;
    private Var_request request;
    private String deviceId;

    public UploadImageMultipart(BaseHelper host, Var_request request) {
        listener = host.actionHandler;
        this.request = request;
        // Read here, on the main thread, for the header sent later.
        deviceId = Class_utils.getDeviceId(host.activity);
    }

    @Override
    protected String doInBackground(String... args) {
        // Exactly three arguments are expected, in this order; fewer throws
        // ArrayIndexOutOfBoundsException on the background thread.
        String url = args[0];
        String idDestination = args[1];
        String imagePath = args[2];
        // The boundary must not occur inside the body. Five asterisks, the current millis and five
        // asterisks make a clash with image bytes unlikely.
        String boundary = "*****" + System.currentTimeMillis() + "*****";
        HttpURLConnection connection = null;

        try {
            File imageFile = new File(imagePath);
            // The type is guessed from the file extension alone, for example image/jpeg for a .jpg
            // name.
            String contentType = URLConnection.guessContentTypeFromName(imageFile.getName());
            if (contentType == null) contentType = "application/octet-stream";

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setRequestProperty("X-Id-Device", deviceId);
            connection.setRequestProperty("X-Id-App", "true");

            // Opening the output stream sends the request line and headers, so the headers above
            // cannot change after this.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());

            // Each part is written as --boundary, its headers, a blank line, the content, then
            // CRLF.
            out.writeBytes(twoHyphens + boundary + lineEnd);
            out.writeBytes("Content-Disposition: form-data; name=\"id_destinasi\"" + lineEnd);
            out.writeBytes(lineEnd);
            // The id is written as UTF-8 bytes, because writeBytes keeps only the low byte of each
            // char.
            out.write(idDestination.getBytes("UTF-8"));
            out.writeBytes(lineEnd);

            out.writeBytes(twoHyphens + boundary + lineEnd);
            out.writeBytes("Content-Disposition: form-data; name=\"image\"; filename=\"" + imageFile.getName() + "\"" + lineEnd);
            out.writeBytes("Content-Type: " + contentType + lineEnd);
            out.writeBytes(lineEnd);
            byte[] buffer = new byte[8192];
            int read;
            try (FileInputStream fileIn = new FileInputStream(imageFile)) {
                while ((read = fileIn.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            out.writeBytes(lineEnd);

            // The boundary followed by two more hyphens marks the end of the form.
            out.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            out.flush();
            out.close();

            // A status outside 2xx counts as a failure, as it does for a queued request.
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) return null;

            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
            }
            // The whole reply is buffered in memory and decoded as UTF-8.
            return reply.toString("UTF-8");
        } catch (IOException e) {
            Log.i(logTag, "upload failed: " + e.getMessage());
            // A null result is turned into the "" / -1 reply in onPostExecute.
            return null;
        } finally {
            // This runs on every path, including the early return for an error status.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs on the main thread. A cancelled task skips it, so no reply is reported.
        if (result == null) {
            listener.onTaskComplete("", -1, request);
        } else {
            listener.onTaskComplete(result, 0, request);
        }
    }
}
