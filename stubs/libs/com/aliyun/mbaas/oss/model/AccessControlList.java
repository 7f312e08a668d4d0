// Stand-in for the old Aliyun OSS mBaaS client: access levels (recorded only).
package com.aliyun.mbaas.oss.model;

public enum AccessControlList {
    PRIVATE, PUBLIC_READ
}
