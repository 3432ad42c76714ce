/*
 * Request for the push info endpoint, sent by GET with deviceOs and pushToken; the reply's body
 * returns the stored allowYn flag.
 */
package com.ralrevex.network.model;

import com.google.gson.annotations.SerializedName;
import com.ralrevex.network.HttpClient;

public class ReqPushInfo extends ReqBase {
    public String deviceOs = "A"; // 디바이스 종류
    public String pushToken = ""; // 토큰

    public ReqPushInfo() {
        resClass = ResPushInfo.class;
        reqUri = "/api/push/info";
        method = HttpClient.HttpMethod.HTTP_GET;
    }

    public static class PushInfo {
        public String allowYn = ""; //알림 수신 여부(Y or N)
    }

    public static class ResPushInfo extends ResBase {
        @SerializedName("body")
        public PushInfo body = new PushInfo();
    }
}
