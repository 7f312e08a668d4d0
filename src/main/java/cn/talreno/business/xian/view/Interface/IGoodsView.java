/*
 * Delivers the bill menu list as RespBillMenus, or a BaseResponse when loading fails.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespBillMenus;

public interface IGoodsView extends IBaseView{
    void onBillMenusSuccess(RespBillMenus respBillMenus);
    void onBillMenusError(BaseResponse baseResponse);

}
