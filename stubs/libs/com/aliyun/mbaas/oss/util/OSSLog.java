// Stand-in for the old Aliyun OSS mBaaS client: log switch (recorded only).
package com.aliyun.mbaas.oss.util;

public class OSSLog {

    private static boolean sEnabled;

    public static void enableLog(boolean enable) {
        sEnabled = enable;
    }
}
