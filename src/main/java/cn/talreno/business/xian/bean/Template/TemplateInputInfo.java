/*
 * Represents one input field of a template, which may be a group with child fields; it is parsed
 * recursively from JSON and serialised back to JSON. getListTemplateInputInfoFromJSON decides for
 * each entry whether "type" is a string, making a leaf field, or an array, making a group whose
 * children are parsed the same way. For table groups it also pre-builds rows from initial values.
 * isCertification checks that every child has a value. GetJsonObject, which toString also uses,
 * writes the tree back out.
 */
package cn.talreno.business.xian.bean.Template;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInputInfo implements Serializable{
    public static final String RESP_ALT = "alt"; //alert Display
    public static final String RESP_KEY = "key"; //the key use in request
    public static final String RESP_TYPE = "type"; //input limit
    public static final String RESP_IS_SIGNER = "isSigner";
    public static final String RESP_IS_TABLE = "isTable";
    public static final String RESP_NEED_CODE = "needCode";
    public static final String RESP_INIT_VALUES = "initValues"; //默认的值

    public int id;
    public boolean needCode;
    public String alt;
    public String key;
    public Boolean isleaf;
    public Boolean isSigner;
    public boolean isTable;
    public String value;
    public String sealLocalPath;	//印章路径
    public String sealOssKey; 		//上传印章后的OssKey
    public int accountOperateComplete; //客户安全验证是否完成,2-已经验证,0-未验证(默认)

    public String type;
    public List<TemplateInputInfo> childrens;
    /**
     * Set only by the parser, for table groups whose first child has initial values; values then
     * holds one row map per initial value.
     */
    public boolean childHasInitValue = false;
    public List<HashMap> values = new ArrayList<>();
    public List<String> initValues;


    //认证通过后，云端返回数据
    public String resp_accountUid;
    public int resp_certId;
    public String resp_certB64;
    public String resp_data;

    /**
     * Returns true when there are no children or every child has a non-empty value, and returns
     * false at the first empty one. Each checked key and value is logged.
     */
    public boolean isCertification(){
        if(childrens!=null) {
            for (int i = 0; i < childrens.size(); i++) {
                Log.d(getClass().getSimpleName()+":devlog","childrens.get(" + i + ").key=" + childrens.get(i).key);
                Log.d(getClass().getSimpleName()+":devlog","childrens.get(" + i + ").value=" + childrens.get(i).value);
                if (StringUtils.isEmpty(childrens.get(i).value)) {
                    return false;
                }
            }
        }
        return  true;
    }

    /**
     * Writes this field and, recursively, its children under "childrens". needCode, isTable,
     * values, initValues, the seal fields and the resp_ fields are not included. On any exception
     * the result is an empty object.
     */
    public JSONObject GetJsonObject(){
        JSONObject ret;
        try{
            ret = new JSONObject();
            ret.put("id",id);
            ret.put("key",key);
            ret.put("alt",alt);
            ret.put("type",type);

            // org.json removes a key whose value is null, so a null key, alt, type, isleaf,
            // isSigner or value is simply absent from the output.
            ret.put("isleaf",isleaf);
            ret.put("isSigner",isSigner);
            ret.put("value",value);
            ret.put("accountOperateComplete",accountOperateComplete);

            if(childrens!=null){
                JSONArray jsonArray = new JSONArray();
                for(int i=0;i<childrens.size();i++){
                    jsonArray.put(childrens.get(i).GetJsonObject());
                }
                ret.put("childrens",jsonArray);
            }

        }catch (Exception e){
            Log.e("devlog","GetJsonObject Exception="+e.toString());
            ret = new JSONObject();
        }
        return ret;
    }

    @Override
    public String toString() {
        return GetJsonObject().toString();
    }

    /**
     * A null array, or an array whose entries all fail to load, gives an empty list.
     */
    public static List<TemplateInputInfo> getListTemplateInputInfoFromJSON(JSONArray arrJSON) {
        List<TemplateInputInfo> list = null;
        if (arrJSON == null){
            list = new ArrayList<>();
        }else {
            list = new ArrayList<>();
            for (int j = 0; j < arrJSON.length(); j++) {
                JSONObject objInfo = null;
                try {
                    // An entry that cannot be fetched leaves objInfo null and is skipped below.
                    objInfo = (JSONObject) arrJSON.get(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (objInfo != null) {
                    TemplateInputInfo info = new TemplateInputInfo();
                    info.alt = JSONUtils.getString(objInfo, RESP_ALT, "");
                    info.isSigner = JSONUtils.getBoolean(objInfo, RESP_IS_SIGNER, false);
                    info.key = JSONUtils.getString(objInfo, RESP_KEY, "");
                    info.isTable = JSONUtils.getBoolean(objInfo,RESP_IS_TABLE,false);
                    info.needCode = JSONUtils.getBoolean(objInfo,RESP_NEED_CODE,false);
                    // Without initValues this becomes an empty fixed-size list, so later code can
                    // test it without a null check.
                    info.initValues = Arrays.asList(JSONUtils.getStringArray(objInfo, RESP_INIT_VALUES, new String[]{}));

                    //判断是否有子项
                    info.isleaf = JSONUtils.getJSONArray(objInfo, RESP_TYPE, null) == null;

                    //是有为了标记安全认证操作状态而加的
                    if(info.key.contains("account")) {
                        info.accountOperateComplete = 2;
                    }else{
                        info.accountOperateComplete = 0;//未验证
                    }
                    if (info.isleaf == true) {
                        info.type = JSONUtils.getString(objInfo, RESP_TYPE, "");

                    } else {
                        // Recursion: the children are parsed from the same "type" key that made
                        // this entry a group.
                        info.childrens =  getListTemplateInputInfoFromJSON(JSONUtils.getJSONArray(objInfo, RESP_TYPE, null));
                        // Only the first child's initial values drive the rows. Example: children
                        // keys item and qty, with first child initValues [A, B], give values
                        // [{item=A, qty=""}, {item=B, qty=""}].
                        if(info.isTable ==true &&!ListUtils.isEmpty(info.childrens.get(0).initValues)) {
                            info.childHasInitValue =true;
                            for(int m=0;m<info.childrens.get(0).initValues.size();m++){
                                HashMap<String,String> map = new HashMap<>();
                                for(int index=0;index<info.childrens.size();index++){
                                    if(index==0){
                                        map.put(info.childrens.get(index).key,info.childrens.get(0).initValues.get(m));
                                    }else{
                                        map.put(info.childrens.get(index).key,"");
                                    }
                                }
                                info.values.add(map);
                            }
                        }
                    }
                    list.add(info);
                }
            }
        }
        return list;
    }
}
