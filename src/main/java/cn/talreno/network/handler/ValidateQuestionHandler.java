/*
 * Submits an answer to a security question, sending the question index and the answer as a raw map
 * to the endpoint through an HttpRunnable with kind code 102.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：验证密码问题
 */

public class ValidateQuestionHandler extends BaseHandler {
    /**
     * 构造函数
     * */
    public ValidateQuestionHandler(int index,String answer,TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlValidateQuestion;
        // Only index and answer are put in the map, and the index is kept as an Integer in the raw
        // map.
        Map entityMap = new HashMap<>();
        entityMap.put("index",index);
        entityMap.put("answer",answer);
        mRunnable = new HttpRunnable(this, url,entityMap, 102);
        this.postDelayed(mRunnable, 100);
    }
}
