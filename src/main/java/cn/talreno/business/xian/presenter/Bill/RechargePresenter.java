/*
 * Creates menu orders and fetches order details through its own OrdersModel, and forwards those
 * results to IRechargeView. It shares the IOrderModel callback interface with OrderPresenter, so
 * the list, delete and account-order-info callbacks must exist but are empty here.
 */
package cn.talreno.business.xian.presenter.Bill;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.bean.Bill.RespOrders;
import cn.talreno.business.xian.model.Bill.OrdersModel;
import cn.talreno.business.xian.model.Interface.IOrderModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.IRechargeView;

public class RechargePresenter extends BasePresenter implements IOrderModel {
    IRechargeView mView;
    OrdersModel  ordersModel ;


    public RechargePresenter(IRechargeView view) {
        super(view);
        mView = view;
        ordersModel = new OrdersModel(this);
    }

    /**
     * The account UID, menu UID and amount are passed through unchanged, with no checks at this
     * level.
     */
    public void addMenuOrder(String accountUid
            ,String menuUid,int amount) {
        ordersModel.addMenuOrder(accountUid,menuUid,amount);
    }
    public void orderDetail(String orderUid) {
        ordersModel.orderDetail(orderUid);
    }

    /**
     * Empty: this presenter has no method that lists orders, so these callbacks have nothing to
     * forward.
     */
    @Override
    public void onOrdersSuccess(RespOrders resp) {

    }

    @Override
    public void onOrdersError(BaseResponse resp) {

    }

    @Override
    public void onAddMenuOrderError(BaseResponse resp) {
        mView.onAddMenuOrderError(resp);
    }

    /**
     * The string is handed to the view as is; the same callback in OrderPresenter names this
     * parameter orderUid.
     */
    @Override
    public void onAddMenuOrderSuccess(String resp) {
        mView.onAddMenuOrderSuccess(resp);
    }

    @Override
    public void onOrderDetailSuccess(RespOrderDetail resp) {
        mView.onOrderDetailSuccess(resp);
    }

    /**
     * Deletion is not offered by this presenter, so both delete callbacks ignore the response and
     * position.
     */
    @Override
    public void onDeleteOrderError(BaseResponse resp, int pos) {

    }

    @Override
    public void onDeleteOrderSuccess(BaseResponse resp, int pos) {

    }

    @Override
    public void onOrderDetailError(BaseResponse resp) {
        mView.onOrderDetailError(resp);
    }
    @Override
    public void onAccountOrderInfoSuccess(RespAccountOrderInfo resp, String orgUid) {

    }
    @Override
    public void onAccountOrderInfoError(BaseResponse resp) {

    }
    
}
