/*
 * Callbacks for fetching order detail and adding a menu order; a successful add yields just a data
 * string, and failures a BaseResponse.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;

public interface IRechargeView extends IBaseView{
    void onOrderDetailSuccess(RespOrderDetail respOrderDetail);
    void onOrderDetailError(BaseResponse baseResponse);
    void onAddMenuOrderSuccess(String data);
    void onAddMenuOrderError(BaseResponse baseResponse);


}
