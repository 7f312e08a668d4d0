/*
 * On success it receives the seal image as a base64 string with its width and height, and errors
 * arrive as a parsed BaseResponse.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface ICreateTempOrgSignModel extends IBaseModel {
    void onCreateTempSealSuccess(String bsae64Img,int images_width,int images_height);

    void onCreateTempSealError(BaseResponse baseResponse);
}
