/*
 * Parses a face comparison response. BaseResponse handles the top-level object first. The
 * constructor then reads the account id and three nested result objects. Each nested object
 * becomes a Response, which in turn builds a Data holding the three photos. Each level reads only
 * when its JSON object is non-null, so an absent level keeps Java defaults: null strings, code 0
 * and null data.
 */
package cn.talreno.business.xian.bean.JunYuFace;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

//人脸活体比对（系统截取身份证脸像+活体采集)
public class RespJunYuAllCompare extends BaseResponse {
    public RespJunYuAllCompare(JSONObject o) {
        super(o);
        // When o is null, accountUid and all three results stay null. When o exists but a
        // response_lN key is missing, that Response is still created, just with default fields.
        if(o != null) {
            accountUid = JSONUtils.getString(o, "accountUid", "");
            response_l1 = new Response(JSONUtils.getJSONObject(o, "response_l1", null));
            response_l2 = new Response(JSONUtils.getJSONObject(o, "response_l2", null));
            response_l3 = new Response(JSONUtils.getJSONObject(o, "response_l3", null));
        }
    }

    public String accountUid;   //客户Uid
    public Response response_l1;
    public Response response_l2;
    public Response response_l3;

    /**
     * Response and Data are non-static inner classes, so each instance is bound to the enclosing
     * response object.
     */
    public class Response {
        public Response(JSONObject o) {
            if (o != null) {
                code = JSONUtils.getInt(o, "code", 0);
                info = JSONUtils.getString(o, "info", "");
                operation_time = JSONUtils.getString(o, "operation_time", "");
                data = new Data(JSONUtils.getJSONObject(o, "data", null));
            }
        }
        public int code;    //结果码
        public String info;//具体描述
        public Data data;  //返回数据包
        public String operation_time;   //人脸比对操作时间
    }

    public class Data {
        public Data(JSONObject o) {
            if (o != null)
            {
                photo = JSONUtils.getString(o, "photo", "");
                photo_self = JSONUtils.getString(o, "photo_self", "");
                photo_capture = JSONUtils.getString(o, "photo_capture", "");
            }
        }
        public String photo;         //证件照
        public String photo_self;    //视频中截取的视频照
        public String photo_capture; //采集照
        public int[] Similarity;  //相似度数值（不从JSON解析）
    }
}
