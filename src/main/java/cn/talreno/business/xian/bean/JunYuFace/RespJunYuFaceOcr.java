/*
 * Parses an ID card OCR response whose "data" field holds JSON as an escaped string. The
 * constructor strips every backslash from that string and parses the result. It then copies nine
 * card fields into Data and takes the capture time from the outer object. For example,
 * {\"name\":\"x\"} becomes {"name":"x"} before parsing.
 */
package cn.talreno.business.xian.bean.JunYuFace;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RespJunYuFaceOcr extends BaseResponse {

    public RespJunYuFaceOcr(JSONObject o) {
        super(o);
        String data = JSONUtils.getString(o, "data", null);
        // "data" 是转义后的JSON字符串，先去掉反斜杠再解析
        data = data.replace("\\", "");
        // If parsing fails, the stack trace is printed and time_photo and every Data field stay
        // null, because all the assignments sit inside the try.
        try {
            JSONObject o_data = new JSONObject(data);
            time_photo = JSONUtils.getString(o, "time_photo", "");
            this.data.name = JSONUtils.getString(o_data, "name", "");
            this.data.sex = JSONUtils.getString(o_data, "sex", "");
            this.data.birthday = JSONUtils.getString(o_data, "birthday", "");
            this.data.certid = JSONUtils.getString(o_data, "certid", "");
            this.data.fork = JSONUtils.getString(o_data, "fork", "");
            this.data.address = JSONUtils.getString(o_data, "address", "");
            this.data.head_photo = JSONUtils.getString(o_data, "head_photo", "");
            this.data.issue_authority = JSONUtils.getString(o_data, "issue_authority", "");
            this.data.vaild_priod = JSONUtils.getString(o_data, "vaild_priod", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String time_photo;  // 采集照时间（截取时间）
    /**
     * Field initialisers run right after super(o) returns, so this Data object already exists when
     * the constructor body fills it.
     */
    public Data data = new Data();

    public class Data {
        public String name;     //姓名
        public String sex;      //性别
        public String fork;     //民族
        public String birthday; //出生
        public String address;  //住址
        public String certid;   //身份证号
        public String issue_authority; //签发机关
        public String vaild_priod; //有效期限
        public String head_photo;  //证件照
    }
}
