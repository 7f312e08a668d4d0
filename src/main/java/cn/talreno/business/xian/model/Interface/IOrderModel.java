/*
 * Adds success/error pairs for creating a menu order, listing orders, deleting one, loading order
 * detail and loading account order info; all five error handlers take a BaseResponse.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.bean.Bill.RespOrders;

public interface IOrderModel extends IBaseModel {
    void onAddMenuOrderSuccess(String orderNo);

    void onAddMenuOrderError(BaseResponse baseResponse);

    void onOrdersSuccess(RespOrders respOrders);

    void onOrdersError(BaseResponse baseResponse);

    /**
     * Both delete handlers carry the currentPosition int alongside the response, so the outcome
     * can be matched to the entry it concerns.
     */
    void onDeleteOrderError(BaseResponse baseResponse, int currentPosition);

    void onDeleteOrderSuccess(BaseResponse baseResponse, int currentPosition);

    void onOrderDetailSuccess(RespOrderDetail orderDetail);

    void onOrderDetailError(BaseResponse baseResponse);

    /**
     * The account info success also passes the orderNo string next to the parsed bean.
     */
    void onAccountOrderInfoSuccess(RespAccountOrderInfo respAccountOrderInfo, String orderNo);

    void onAccountOrderInfoError(BaseResponse baseResponse);
}
