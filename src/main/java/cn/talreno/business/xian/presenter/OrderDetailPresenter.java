/*
 * Fetches one order's detail through an OrdersModel created with this presenter as its listener,
 * and passes the detail or the error to an IOrderDetailView. Only orderDetail is exposed, so the
 * other IOrderModel callbacks are empty and anything they receive is dropped.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.bean.Bill.RespOrders;
import cn.talreno.business.xian.model.Bill.OrdersModel;
import cn.talreno.business.xian.model.Interface.IOrderModel;
import cn.talreno.business.xian.view.Interface.IOrderDetailView;

public class OrderDetailPresenter extends BasePresenter implements IOrderModel {

    OrdersModel mOrderModel;
    /**
     * This typed view field is assigned after the model is built, so it is still null while the
     * OrdersModel constructor runs. The model must not report back from inside its own
     * constructor.
     */
    IOrderDetailView mView;

    public OrderDetailPresenter(IOrderDetailView v) {
        super(v);
        mOrderModel = new OrdersModel(this);
        mView = v;
    }

    public void orderDetail(String orderId) {
        mOrderModel.orderDetail(orderId);
    }

    @Override
    public void onOrdersSuccess(RespOrders resp) {

    }

    @Override
    public void onOrdersError(BaseResponse base) {

    }

    @Override
    public void onAddMenuOrderError(BaseResponse json) {

    }

    @Override
    public void onAddMenuOrderSuccess(String orderId) {

    }

    @Override
    public void onAccountOrderInfoSuccess(RespAccountOrderInfo resp,String accountUid) {

    }

    @Override
    public void onAccountOrderInfoError(BaseResponse resp) {

    }

    @Override
    public void onOrderDetailSuccess(RespOrderDetail resp) {
        mView.onOrderDetailSuccess(resp);
    }

    @Override
    public void onOrderDetailError(BaseResponse base) {
        mView.onOrderDetailError(base);
    }

    @Override
    public void onDeleteOrderError(BaseResponse resp,int pos) {

    }

    @Override
    public void onDeleteOrderSuccess(BaseResponse resp,int pos) {

    }
}
