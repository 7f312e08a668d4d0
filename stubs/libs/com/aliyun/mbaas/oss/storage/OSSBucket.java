// Stand-in for the old Aliyun OSS mBaaS client: a bucket on an OSS host.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.model.AccessControlList;

public class OSSBucket {

    private final String mBucketName;
    private String mHostId;
    private AccessControlList mAcl;

    public OSSBucket(String bucketName) {
        mBucketName = bucketName;
    }

    public String getBucketName() {
        return mBucketName;
    }

    /** Host, optionally with ":port"; without one the global default host is used. */
    public void setBucketHostId(String hostId) {
        mHostId = hostId;
    }

    String getBucketHostId() {
        return mHostId != null ? mHostId : OSSClient.getGlobalDefaultHostId();
    }

    public void setBucketACL(AccessControlList acl) {
        mAcl = acl;
    }
}
