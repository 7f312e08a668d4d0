/*
 * Adds one bill-menu pair: the parsed RespBillMenus on success and a BaseResponse on error.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespBillMenus;

public interface IGoodsModel extends IBaseModel {

    void onBillMenusSuccess(RespBillMenus respBillMenus);

    void onBillMenusError(BaseResponse baseResponse);
}
