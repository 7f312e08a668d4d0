/*
 * Wraps the bill-order requests of TESealNetwork: listing orders, fetching one order's detail,
 * placing a menu order, loading an account's order info and deleting an order. Each method issues
 * one request and hands its reply to the IOrderModel given at construction. Its listener parses
 * the typed response in onComplete and falls back to onError when the response is unsuccessful.
 * onError reparses the reply as BaseResponse; a success there goes back to onComplete, otherwise
 * onCheckErrCode runs and then the method's own error callback. accountOrderInfo also writes its
 * result into the user info held by SignApplication before notifying.
 */
package cn.talreno.business.xian.model.Bill;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.bean.Bill.RespOrders;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.BaseModel;
import cn.talreno.business.xian.model.Interface.IOrderModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class OrdersModel extends BaseModel{
    /**
     * Typed copy of the callback object given to super; every reply in this class goes to it.
     */
    IOrderModel mIMode;
    public OrdersModel(IOrderModel iMode) {
        super(iMode);
        mIMode = iMode;
    }

    /**
     * Pages the order list by start and rows, filtered by isPayed.
     */
    public void orders(boolean isPayed, int start, int rows) {
        TESealNetwork.billOrders(isPayed, start, rows, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                RespOrders resp = new RespOrders(json);
                if (resp.success) {
                    mIMode.onOrdersSuccess(resp);
                } else {
                    onError(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse base = new BaseResponse(json);
                if (base.success) {
                    onComplete(json);
                } else {
                    mIMode.onCheckErrCode(json);
                    mIMode.onOrdersError(base);
                }
            }

            // Cancelled requests are dropped with no callback, here and in every listener below.
            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }

    /**
     * Uses the billOrders overload that takes a single order number, and parses the reply as a
     * RespOrderDetail instead of a list.
     */
    public void orderDetail(String outNo) {
        TESealNetwork.billOrders(outNo, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                RespOrderDetail resp = new RespOrderDetail(json);
                if (resp.success) {
                    mIMode.onOrderDetailSuccess(resp);
                } else {
                    onError(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse base = new BaseResponse(json);
                if (base.success) {
                    onComplete(json);
                } else {
                    mIMode.onCheckErrCode(json);
                    mIMode.onOrderDetailError(base);
                }
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }

    /**
     * Places an order for menuId on accountId; time is forwarded unchanged.
     */
    public void addMenuOrder(String accountId, String menuId, int time) {
        TESealNetwork.addMenuOrder(accountId, menuId, time, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                if (baseResponse.success) {
                    // The reply's data field is read as the new order number, falling back to an
                    // empty string when it is absent.
                    String outNo = JSONUtils.getString(json, "data", "");
                    mIMode.onAddMenuOrderSuccess(outNo);
                } else {
                    onError(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                if (baseResponse.success) {
                    onComplete(json);
                } else {
                    mIMode.onCheckErrCode(json);
                    mIMode.onAddMenuOrderError(baseResponse);
                }
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }

    public void accountOrderInfo(final String accountUid) {
        TESealNetwork.accountOrderInfo(accountUid, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                final RespAccountOrderInfo resp = new RespAccountOrderInfo(json);
                if (resp.success) {
                    // The cached user is read, given resp.data and stored back before the success
                    // callback, so code run from that callback already sees the new order info.
                    UserBean userBean = SignApplication.getInstance().getUserinfo();
                    userBean.setAccountOrderInfo(resp.data);
                    SignApplication.getInstance().setUserinfo(userBean);

                    // accountUid is echoed back alongside the response.
                    mIMode.onAccountOrderInfoSuccess(resp, accountUid);
                } else {
                    onError(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse resp = new BaseResponse(json);
                if (resp.success) {
                    onComplete(json);
                } else {
                    mIMode.onCheckErrCode(json);
                    mIMode.onAccountOrderInfoError(resp);
                }
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }

    /**
     * pos is not sent in the request; it only rides along to both callbacks, letting the caller
     * match the reply to a position of its own.
     */
    public void deleteOrder(String orderId, final int pos) {
        TESealNetwork.deleteOrder(orderId, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                BaseResponse resp = new BaseResponse(json);
                if (resp.success) {
                    mIMode.onDeleteOrderSuccess(resp, pos);
                } else {
                    onError(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse resp = new BaseResponse(json);
                if (resp.success) {
                    onComplete(json);
                } else {
                    mIMode.onCheckErrCode(json);
                    mIMode.onDeleteOrderError(resp, pos);
                }
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
