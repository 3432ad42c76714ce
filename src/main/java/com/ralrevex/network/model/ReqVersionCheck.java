/*
 * Request that sends the app version and deviceOs by GET to the version check endpoint. It reads
 * the server's version and its status back into ResVersionCheck.
 */
package com.ralrevex.network.model;

import com.google.gson.annotations.SerializedName;
import com.ralrevex.network.HttpClient;

public class ReqVersionCheck extends ReqBase {

    public String version = "";
    public String deviceOs = "A"; // 디바이스 종류

    public ReqVersionCheck() {
        resClass = ResVersionCheck.class;
        reqUri = "/api/version/check";
        method = HttpClient.HttpMethod.HTTP_GET;
    }

    public static class VersionCheck {
        public String version = ""; // 버전
        public String status = ""; // 버전의 상태
    }

    public static class ResVersionCheck extends ResBase {
        @SerializedName("body")
        public VersionCheck body = new VersionCheck();
    }
}
