package com.ralrevex.ui.model;

/**
 * The JavaScript bridge that MyWebView registers as "adbrix".
 */
public class AdbrixRmHybridInterface {
}
