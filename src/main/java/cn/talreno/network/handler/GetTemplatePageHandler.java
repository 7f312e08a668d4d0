/*
 * Requests one page of templates from urlGetTemplatePage as soon as it is constructed. It sends
 * startIndex, pageSize and the template type, with request code 102 after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Template.EnumTemplateType;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class GetTemplatePageHandler extends BaseHandler {

    public GetTemplatePageHandler(int startIndex, int pageSize, EnumTemplateType tempType, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetTemplatePage;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("startIndex", startIndex);
        param.put("pageSize", pageSize);
        // tempType must not be null, because value() is called on it here inside the constructor.
        param.put("type", tempType.value());
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }


}
