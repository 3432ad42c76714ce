/*
 * Runs one API request in three AsyncTask phases: an optional progress dialog opens on the main
 * thread, the HTTP call and Gson parsing run in the background, and every listener then gets the
 * id and the parsed object back on the main thread. Listeners never see an exception, only a null
 * response. The dialog belongs to whichever activity is running when the task starts.
 */
package com.ralrevex.network;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;

import com.ralrevex.activity.MainActivity;
import com.ralrevex.network.model.GsonHelper;
import com.ralrevex.util.Trace;

import java.util.ArrayList;

/**
 * Runs one request of ReqBase: sends it through HttpClient, parses the reply into the request's
 * response class and hands it (null on failure) with the request id to every listener.
 */
public class HttpRequestTask extends AsyncTask<String, Void, Object> {

    public interface OnNetworkResponseListener {
        void onResponse(int id, Object response);
    }

    /**
     * Read only by the task; the listeners list is stored as given and only iterated when the
     * reply arrives.
     */
    public static class RequestParam {
        ArrayList<OnNetworkResponseListener> listeners;
        HttpClient.HttpMethod method;
        String uri;
        String token;
        String json;
        /**
         * Echoed back to listeners so one listener can tell several requests apart.
         */
        int id;
        Class<?> resClass;
        boolean showLoading;
        /**
         * Milliseconds to wait on the background thread before sending; zero or less sends at
         * once.
         */
        int sleepTime;
        boolean transparentLoading;
        boolean keepShow;

        public RequestParam(ArrayList<OnNetworkResponseListener> listeners, HttpClient.HttpMethod method, String uri,
                            String token, String json, int id, Class<?> resClass, boolean showLoading, int sleepTime,
                            boolean transparentLoading, boolean keepShow) {
            this.listeners = listeners;
            this.method = method;
            this.uri = uri;
            this.token = token;
            this.json = json;
            this.id = id;
            this.resClass = resClass;
            this.showLoading = showLoading;
            this.sleepTime = sleepTime;
            this.transparentLoading = transparentLoading;
            this.keepShow = keepShow;
        }
    }

    private final RequestParam mParam;
    private Dialog mLoading;

    public HttpRequestTask(RequestParam param) {
        mParam = param;
    }

    @Override
    protected void onPreExecute() {
        MainActivity activity = MainActivity.getRunning();
        // No dialog is made without a live activity, because a dialog window needs an activity to
        // attach to.
        if (!mParam.showLoading || activity == null) return;

        mLoading = new Dialog(activity);
        mLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoading.setContentView(new ProgressBar(activity));
        // Not cancelable, so back cannot close it; only dismissLoading does.
        mLoading.setCancelable(false);
        // Transparent mode drops the background and the dim, leaving just the spinner over the
        // screen.
        if (mParam.transparentLoading) {
            mLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mLoading.getWindow().setDimAmount(0f);
        }
        mLoading.show();
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            if (mParam.sleepTime > 0) Thread.sleep(mParam.sleepTime);
            // HttpClient throws on network errors and error statuses, and Gson throws on malformed
            // JSON; the catch turns all of these, and an interrupted sleep, into null.
            String body = HttpClient.request(mParam.method, mParam.uri, mParam.token, mParam.json);
            return GsonHelper.getGson().fromJson(body, mParam.resClass);
        } catch (Exception e) {
            Trace.e(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        // With keepShow the dialog stays up after the reply, and the caller must call
        // dismissLoading later.
        if (!mParam.keepShow) dismissLoading();
        for (OnNetworkResponseListener listener : mParam.listeners) {
            listener.onResponse(mParam.id, response);
        }
    }

    public void dismissLoading() {
        // Clearing the field makes a second call do nothing.
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }
}
