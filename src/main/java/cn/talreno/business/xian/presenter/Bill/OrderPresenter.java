/*
 * Lists orders filtered by paid state and deletes single orders through OrdersModel, and forwards
 * the results of those two requests to IOrderPayedView. The detail, account-order-info and
 * add-menu-order callbacks of IOrderModel have empty bodies here, so any results they receive are
 * dropped.
 */
package cn.talreno.business.xian.presenter.Bill;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.bean.Bill.RespOrders;
import cn.talreno.business.xian.model.Bill.OrdersModel;
import cn.talreno.business.xian.model.Interface.IOrderModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.IOrderPayedView;

public class OrderPresenter extends BasePresenter implements IOrderModel {
    IOrderPayedView mView;
    OrdersModel mModel;

    public OrderPresenter(IOrderPayedView view) {
        super(view);
        mView = view;
        mModel = new OrdersModel(this);
    }

    public void orders(boolean isPayed, int pageNo, int pageSize) {
        mModel.orders(isPayed, pageNo, pageSize);
    }

    /**
     * pos goes to the model with the order ID. The delete callbacks receive a pos and pass it to
     * the view unchanged, which lets the view match a result to its list entry.
     */
    public void deleteOrder(String orderId,int pos){
        mModel.deleteOrder(orderId,pos);
    }


    @Override
    public void onOrdersSuccess(RespOrders resp) {
        mView.onOrdersSuccess(resp);
    }

    @Override
    public void onOrdersError(BaseResponse resp) {
        mView.onOrdersError(resp);
    }

    /**
     * Empty: this presenter has no method that requests order details, and nothing arriving here
     * reaches the view.
     */
    @Override
    public void onOrderDetailSuccess(RespOrderDetail resp) {
    }
    @Override
    public void onDeleteOrderError(BaseResponse resp, int pos) {
        mView.onDeleteOrderError( resp, pos);
    }
    @Override
    public void onDeleteOrderSuccess(BaseResponse resp,int pos) {
        mView.onDeleteOrderSuccess(resp, pos);
    }
    @Override
    public void onOrderDetailError(BaseResponse resp) {
    }
    @Override
    public void onAccountOrderInfoSuccess(RespAccountOrderInfo resp, String orgUid) {

    }
    @Override
    public void onAccountOrderInfoError(BaseResponse resp) {

    }

    @Override
    public void onAddMenuOrderError(BaseResponse resp) {

    }

    @Override
    public void onAddMenuOrderSuccess(String orderUid) {

    }
}
