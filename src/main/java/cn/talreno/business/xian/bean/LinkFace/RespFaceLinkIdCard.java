/*
 * Parses an ID card recognition response. After BaseResponse takes the full object, the
 * constructor copies seven string fields from the nested "data" object into Data. Each field
 * defaults to an empty string when its key is missing.
 */
package cn.talreno.business.xian.bean.LinkFace;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public class RespFaceLinkIdCard extends BaseResponse {

    public RespFaceLinkIdCard(JSONObject o) {
        super(o);

        JSONObject o_data = JSONUtils.getJSONObject(o, "data", null);
        data.status = JSONUtils.getString(o_data, "status", "");
        data.name = JSONUtils.getString(o_data, "name", "");
        data.sex = JSONUtils.getString(o_data, "sex", "");
        data.nation = JSONUtils.getString(o_data, "nation", "");
        data.birthday = JSONUtils.getString(o_data, "birthday", "");
        data.address = JSONUtils.getString(o_data, "address", "");
        data.number = JSONUtils.getString(o_data, "number", "");
    }

    /**
     * The field initialiser runs right after super(o), so the constructor can fill this object
     * directly.
     */
    public Data data = new Data();

    public class Data {
        public String status;
        public String name;     //姓名
        public String sex;      //性别
        public String nation;   //民族
        public String birthday; //出生
        public String address;  //住址
        public String number;   //身份证号
    }
}
