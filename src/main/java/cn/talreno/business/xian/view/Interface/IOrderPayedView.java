/*
 * Callbacks for loading orders and deleting one; both delete outcomes pass the BaseResponse
 * together with the list position of the order.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespOrders;

public interface IOrderPayedView extends IBaseView{
    void onOrdersSuccess(RespOrders orders);
    void onOrdersError(BaseResponse baseResponse);
    void onDeleteOrderSuccess(BaseResponse baseResponse, int position);
    void onDeleteOrderError(BaseResponse baseResponse, int position);
}
