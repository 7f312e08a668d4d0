/*
 * Loads contract templates at startup. init creates an instance, and getTemplate asks the network
 * layer for a page of standard templates with arguments 0 and 10. On success the response is
 * parsed into a TemplatePage and the matching templates are saved to local storage. Errors and
 * cancellations are ignored, so whatever was stored before stays.
 */
package cn.talreno.business.xian.bean.LocalStorage;

import cn.talreno.business.xian.bean.Template.TemplatePage;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Template.EnumTemplateType;

import org.json.JSONObject;

public class SystemInit {
    public static void init(){
        SystemInit systemInit = new SystemInit();
        systemInit.getTemplate();
    }

    public void getTemplate(){
        TESealNetwork.getTemplatePage(0, 10, EnumTemplateType.standrad, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                TemplatePage templatePage = TemplatePage.getTemplatePageFromJsonObject(response);
                TemplatePage.saveContract(templatePage);
            }

            @Override
            public void onError(JSONObject response) {

            }

            @Override
            public void onCancel(JSONObject response) {
            }
        });
    }
}
