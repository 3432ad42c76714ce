/*
 * Request for the push allow endpoint that POSTs allowYn, deviceOs and pushToken as JSON. The
 * reply is decoded into ResPushAllow, whose body carries a succeed string.
 */
package com.ralrevex.network.model;

import com.google.gson.annotations.SerializedName;
import com.ralrevex.network.HttpClient;

public class ReqPushAllow extends ReqBase {

    public String allowYn = ""; //알림 수신 여부(Y or N)
    public String deviceOs = "A"; // 디바이스 종류
    public String pushToken = ""; // 토큰

    public ReqPushAllow() {
        resClass = ResPushAllow.class;
        reqUri = "/api/push/allow";
        method = HttpClient.HttpMethod.HTTP_POST;
    }

    public static class PushAllow {
        public String succeed = "";
    }

    public static class ResPushAllow extends ResBase {
        @SerializedName("body")
        public PushAllow body = new PushAllow();
    }
}
