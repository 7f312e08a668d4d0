/*
 * Delivers an order's detail as RespOrderDetail, or a BaseResponse when loading fails.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;

public interface IOrderDetailView extends IBaseView{
    void onOrderDetailSuccess(RespOrderDetail respOrderDetail);
    void onOrderDetailError(BaseResponse baseResponse);
}
