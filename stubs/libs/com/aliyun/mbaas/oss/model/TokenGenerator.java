// Stand-in for the old Aliyun OSS mBaaS client: app-supplied request signer.
package com.aliyun.mbaas.oss.model;

public interface TokenGenerator {

    String generateToken(String httpMethod, String contentMD5, String contentType, String date,
            String canonicalizedHeaders, String resource);
}
