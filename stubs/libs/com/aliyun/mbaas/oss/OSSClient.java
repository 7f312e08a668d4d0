// Stand-in for the old Aliyun OSS mBaaS client: process-wide defaults used by the storage classes.
package com.aliyun.mbaas.oss;

import android.content.Context;

import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.TokenGenerator;

public class OSSClient {

    private static Context sContext;
    private static AccessControlList sDefaultACL;
    private static String sDefaultHostId;
    private static TokenGenerator sTokenGenerator;

    public static void setApplicationContext(Context context) {
        sContext = context;
    }

    public static void setGlobalDefaultACL(AccessControlList acl) {
        sDefaultACL = acl;
    }

    /** Host (optionally "host:port") used by buckets that have none of their own. */
    public static void setGlobalDefaultHostId(String hostId) {
        sDefaultHostId = hostId;
    }

    public static String getGlobalDefaultHostId() {
        return sDefaultHostId;
    }

    /** Signs every request: its token becomes the Authorization header. */
    public static void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
        sTokenGenerator = generator;
    }

    public static TokenGenerator getGlobalDefaultTokenGenerator() {
        return sTokenGenerator;
    }
}
