/*
 * Signs a document by placing a seal image at a position on a page. Each constructor builds a raw
 * map of document id, seal id, page, coordinates and signing password, with posType fixed at 0 and
 * signType at 1, and sends it through an HttpRunnable with kind code 102.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：签署文件
 */

public class signDocumentHandler extends BaseHandler {
    /**
     * 构造函数
     * */
    public signDocumentHandler(int docId,String signPwd,String pictureId,
                               int posPage,float posX, float posY,
                               TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlSign;
        // pictureId is sent under the key sealId. docId stays an Integer and posX and posY stay
        // Float values in the raw map, so docId 12, posPage 3 and posX 0.5 become entries 12, 3
        // and 0.5.
        Map entityMap = new HashMap<>();
        entityMap.put("docId",docId);
        entityMap.put("sealId",pictureId);
        entityMap.put("posType",0);
        entityMap.put("signType",1);
        entityMap.put("posPage",posPage);
        entityMap.put("posX",posX);
        entityMap.put("posY",posY);
        entityMap.put("signPwd",signPwd);
        mRunnable = new HttpRunnable(this, url,entityMap, 102);
        this.postDelayed(mRunnable, 100);
    }
    /**
     * Builds the same map as the first constructor plus an email entry, so a change to the keys
     * has to be made in both constructors.
     */
    public signDocumentHandler(int docId,String email, String signPwd,String pictureId,
                               int posPage,float posX, float posY,
                               TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlSign;
        Map entityMap = new HashMap<>();
        entityMap.put("docId",docId);
        entityMap.put("email",email);
        entityMap.put("sealId",pictureId);
        entityMap.put("posType",0);
        entityMap.put("signType",1);
        entityMap.put("posPage",posPage);
        entityMap.put("posX",posX);
        entityMap.put("posY",posY);
        entityMap.put("signPwd",signPwd);
        mRunnable = new HttpRunnable(this, url,entityMap, 102);
        this.postDelayed(mRunnable, 100);
    }
}
