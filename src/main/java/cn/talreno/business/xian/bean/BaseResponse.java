/*
 * Reads the common status fields of a server JSON reply.
 */
package cn.talreno.business.xian.bean;

import cn.trinea.android.common.util.JSONUtils;

import org.json.JSONObject;

public class BaseResponse {
    public Boolean success, errShow;
    public String msg;
    public int errCode;

    public BaseResponse(JSONObject jsonObjBase) {
        // Missing keys fall back to errShow true, msg empty, errCode -1 and success false.
        try {
            errShow = JSONUtils.getBoolean(jsonObjBase, "errShow", true);
            msg = JSONUtils.getString(jsonObjBase, "msg", "");
            errCode = JSONUtils.getInt(jsonObjBase, "errCode", -1);
            success = JSONUtils.getBoolean(jsonObjBase, "success", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
