// Stand-in for the old Aliyun OSS mBaaS client: a failed OSS request.
package com.aliyun.mbaas.oss.model;

public class OSSException extends Exception {

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
