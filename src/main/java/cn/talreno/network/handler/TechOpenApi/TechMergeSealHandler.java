/*
 * Uploads two image files to the image merge seal URL: a main image and a minor image whose keys
 * are main and minor. The upload also carries location, account, certificate, token, device and
 * color fields. Unlike the face handlers, it gives HttpRunnable a separate file-path map next to
 * the string parameters and uses code 7. The runnable is posted from the constructor with a delay
 * of 100.
 */
package cn.talreno.network.handler.TechOpenApi;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumHandSignColor;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class TechMergeSealHandler extends BaseHandler {
    /**
     * TechMergeSealHandler
     * @param mainFilePath  主图(必填)
     * @param minorFilePath 盖章图(必填)
     * @param location     坐标(必填)    eg:0,0
     * @param accountUId   接口账户唯一标识(必填)  accountUid
     * @param certId       印章序列号(必填)
     * @param enumColor    颜色
     * @param lsn          后台返回结果监听(必填)   网络回调监听器
     */
    public TechMergeSealHandler(String mainFilePath, String minorFilePath, String location, String accountUId, String certId, EnumHandSignColor enumColor , TSealNetworkListener lsn) {
        super(lsn);

        String path = NetApplication.getInstance().getAllUrlInfo().techAddImgMergeSealUrl;

        Map<String, String>params = new HashMap<>();
        params.put("location", location);
        params.put("accountId", accountUId);
        params.put("certId", certId);
        // The token and device UUID come from the NetApplication singleton rather than from the
        // caller, so the request sends whatever the singleton holds at this moment.
        params.put("token", NetApplication.getInstance().getToken());
        params.put("equipId", NetApplication.getInstance().getDeviceUuid());
        // enumColor is dereferenced here, so a null color throws NullPointerException before any
        // request is built. Concatenating value() with "" turns it into a string.
        params.put("color",enumColor.value()+"");

        // Holds local file paths, kept apart from params so that HttpRunnable receives them as a
        // separate argument.
        Map<String, String> filePathParams = new HashMap<String, String>();//文件路径

        filePathParams.put("main", mainFilePath);
        filePathParams.put("minor", minorFilePath);

        mRunnable = new HttpRunnable(this, path, filePathParams, params, 7);
        this.postDelayed(mRunnable, 100);
    }
}
