/*
 * Uploads a signing picture file to OSS storage under the given name, passing the caller's
 * SaveCallback straight through to the application's upload helper.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.model.Interface.IBaseModel;

import com.aliyun.mbaas.oss.callback.SaveCallback;

public class FaceLinkModel extends BaseModel{
    public FaceLinkModel(IBaseModel iModel) {
        super(iModel);
    }

    public void SendSignPicToOSS(String docName, String filePath,SaveCallback callbackb) {
        SignApplication.ossDoUploadFile(docName,filePath,callbackb);
    }
}
