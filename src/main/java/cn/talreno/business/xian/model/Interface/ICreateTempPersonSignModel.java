/*
 * On success it receives the seal image as a base64 string with its width and height, and errors
 * arrive as a parsed BaseResponse.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface ICreateTempPersonSignModel extends IBaseModel {

    void onCreateTempSealSuccess(String base64Img,int imgWidth,int imgHeight);

    void onCreateTempSealError(BaseResponse baseResponse);
}
