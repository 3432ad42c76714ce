/*
 * Base for API requests. Subclasses set reqUri, resClass and method in their constructors and
 * declare public fields that make up the JSON body. request() serializes the object with
 * GsonHelper, so the Exclude-tagged settings stay out of the payload. It then bundles the payload
 * with the user token and loading options into a RequestParam and runs an HttpRequestTask. Replies
 * are decoded into resClass, whose types extend the nested ResBase with its header.
 */
package com.ralrevex.network.model;

import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.ralrevex.network.HttpClient;
import com.ralrevex.network.HttpRequestTask;
import com.ralrevex.util.Preferences;

import java.util.ArrayList;

public class ReqBase {
    public static final String TAG = ReqBase.class.getSimpleName();

    @GsonHelper.Exclude
    protected HttpClient.HttpMethod method = HttpClient.HttpMethod.HTTP_POST;

    @GsonHelper.Exclude
    protected Class<?> resClass;

    @GsonHelper.Exclude
    protected String reqUri;

    @GsonHelper.Exclude
    private int mId = 0;

    @GsonHelper.Exclude
    private boolean mShowLoading = true;

    @GsonHelper.Exclude
    private boolean mTransparentLoading = false;

    @GsonHelper.Exclude
    private boolean mKeepShow = false;

    @GsonHelper.Exclude
    private int mSleepTime = 0;

    /**
     * Listeners added earlier are handed to the task along with the one passed to request().
     */
    @GsonHelper.Exclude
    private ArrayList<HttpRequestTask.OnNetworkResponseListener> mResponseListenerList = new ArrayList<>();

    public ReqBase() {

    }

    public void setId(int id) {
        mId = id;
    }

    public void setShowLoading(boolean show) {
        mShowLoading = show;
    }

    public void setTransparentLoading() {
        mTransparentLoading = true;
    }

    public void setTransparentLoading(boolean show) {
        mTransparentLoading = show;
    }

    public void setKeepShow(boolean show) {
        mKeepShow = show;
    }

    public void setSleepTime(int time) {
        mSleepTime = time;
    }

    public void addResponseListener(HttpRequestTask.OnNetworkResponseListener listener) {
        if (listener != null) mResponseListenerList.add(listener);
    }

    /**
     * mTask is assigned only in request(), so this needs a request that has already started.
     */
    public void dismissDialog() {
        mTask.dismissLoading();
    }

    @GsonHelper.Exclude
    protected transient HttpRequestTask mTask;
    public void request(HttpRequestTask.OnNetworkResponseListener listener) {
        mResponseListenerList.add(listener);


        // toJson(this) uses the runtime class, so subclass fields become the body while the
        // Exclude-tagged settings above do not.
        HttpRequestTask.RequestParam param = new HttpRequestTask.RequestParam(mResponseListenerList,
                method, reqUri, Preferences.getUserToken(), GsonHelper.getGson().toJson(this), mId, resClass,
                mShowLoading, mSleepTime, mTransparentLoading, mKeepShow);

        mTask = new HttpRequestTask(param);

        // From Honeycomb on, plain execute() runs tasks one by one on a single thread; the thread
        // pool executor lets requests overlap.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            mTask.execute("");
        }else{
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }



    public static class Header {
        @SerializedName("result")
        public boolean result_code;

        @SerializedName("message")
        public String result_msg;
    }

    public static class ResBase {

        /**
         * The default instance keeps header non-null when a reply has no header object.
         */
        @SerializedName("header")
        public Header header = new Header();

        public String serviceCode;
        public String serviceMsg;
    }
}
