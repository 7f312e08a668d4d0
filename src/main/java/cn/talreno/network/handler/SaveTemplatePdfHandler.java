/*
 * Asks the server to build a PDF from a template. The constructor sends the template id, the
 * content and a type code to urlSaveTemplatePdf, through an HttpRunnable posted on this handler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 生成模板pdf文件
 */
public class SaveTemplatePdfHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * @param templateId templpate id
     * @param data  生成pdf文件需要内容
     * @param listener
     */
    public SaveTemplatePdfHandler(int templateId, String data, EnumSaveTemplatePdfType type,TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSaveTemplatePdf;

        // The map holds Objects, so templateId stays an Integer instead of being turned into text.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("templateId", templateId);
        params.put("data", data);
        // value() is called on type, so a null type throws here, and then no request is scheduled.
        params.put("type", type.value());
        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
