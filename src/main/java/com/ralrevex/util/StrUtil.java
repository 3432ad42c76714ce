/*
 * Compares dotted numeric version strings part by part and returns -1, 0 or 1.
 */
package com.ralrevex.util;

public class StrUtil {
    public static int compareVersion(String x, String y) {
        // x = "1.0.0", y = "2.0.0" 比較
        /// 1.0.0 < 2.0.0 : -1 <br>
        /// 1.0.0 == 1.0.0 : 0 <br>
        /// 2.0.0 > 1.0.0 : 1
        String[] xArray = x.split("\\.");
        String[] yArray = y.split("\\.");
        // Only the parts both strings have are compared, and the first differing part decides. For
        // example, 1.10 against 1.9 gives 1 because 10 > 9.
        int length = xArray.length<yArray.length ? xArray.length : yArray.length;
        for (int i = 0; i < length; i++) {
            int xInt = Integer.parseInt(xArray[i]);
            int yInt = Integer.parseInt(yArray[i]);
            if (xInt > yInt) {
                return 1;
            } else if (xInt < yInt) {
                return -1;
            }
        }

        // When all shared parts are equal, the longer string is greater, so 1.0.0 against 1.0
        // gives 1.
        if (xArray.length > yArray.length) {
            return 1;
        } else if (xArray.length < yArray.length) {
            return -1;
        }

        return 0;
    }
}
