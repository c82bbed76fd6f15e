package garvetor.global;

import meldenex.variable.Var_request;

/**
 * Receives the reply of a request made outside the Volley queue, in the same form as a queued
 * reply: the body ("" after a failure), 0 for a reply or -1 for an error, and the request entry
 * whose code picks the handler.
 */
public interface AsyncTaskCompleteListener {
    /**
     * UploadImageMultipart calls this on the main thread, from onPostExecute.
     */
    void onTaskComplete(String result, int resultCode, Var_request requestParams);
}
