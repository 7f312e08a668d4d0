/*
 * Requests a page of bill menus filtered by title, a start and end timestamp, bill type, state and
 * pay status, and reports the result to the listener given at construction. The listener is held
 * as the base IBaseModel and cast to IGoodsModel at each callback. The object passed in must
 * therefore also implement IGoodsModel, or the cast throws ClassCastException.
 */
package cn.talreno.business.xian.model.Bill;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespBillMenus;
import cn.talreno.business.xian.model.BaseModel;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.IGoodsModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Bill.EnumBillType;
import cn.talreno.network.enums.Bill.EnumBoolean;
import cn.talreno.network.enums.Bill.EnumState;

import org.json.JSONObject;

public class MenusModel extends BaseModel {


    public MenusModel(IBaseModel iMode) {
        super(iMode);
    }

    public void billMenus( String title, long startStamp, long endStamp, EnumBillType billType, EnumState state, EnumBoolean payStatus, int start, int rows) {
        TESealNetwork.billMenus(title, startStamp, endStamp, billType, state, payStatus, start, rows, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                RespBillMenus resp = new RespBillMenus(json);
                // The success and error callbacks both cast mIMode to IGoodsModel, while
                // onCheckErrCode is called on the base type before the error callback.
                if (resp.success) {
                    ((IGoodsModel)mIMode).onBillMenusSuccess(resp);
                } else {
                    onError(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResp = new BaseResponse(json);
                if (baseResp.success) {
                    onComplete(json);
                } else {
                    mIMode.onCheckErrCode(json);
                    ((IGoodsModel)mIMode).onBillMenusError(baseResp);
                }
            }

            // Cancellation produces no callback.
            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
