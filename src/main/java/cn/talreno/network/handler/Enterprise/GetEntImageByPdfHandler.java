/*
 * Requests images for one or more pages of a stored PDF. The storage key, page selection, image
 * size, token and device id are put in a string map and sent to the endpoint through an
 * HttpRunnable with kind code 102 and a false flag.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Enterprise.EnumImageSize;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：根据PDF 获得其中一页或者多页的图片
 */

public class GetEntImageByPdfHandler extends BaseHandler {

    /**
     * 构造函数
     * */
    public GetEntImageByPdfHandler(String imgID, String indexes, EnumImageSize imageSize, TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntImagesByPdf;

        Map<String,String> entityMap = new HashMap<>();
        entityMap.put("token",NetApplication.getInstance().getToken());
        entityMap.put("equipId",NetApplication.getInstance().getDeviceUuid());
        entityMap.put("osskey",imgID);
        entityMap.put("pageNum",indexes);
        // imageSize must be non-null, since its value() is read into the map.
        entityMap.put("imageSize",imageSize.value());

        mRunnable = new HttpRunnable(this, url, entityMap, 102, false);
        this.postDelayed(mRunnable, 100);
    }
}
