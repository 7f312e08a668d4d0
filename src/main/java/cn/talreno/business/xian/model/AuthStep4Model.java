/*
 * Asks the server to check a price entered by the user and reports the result to mIMode, cast to
 * IAuthStep4Model.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.model.Interface.IAuthStep4Model;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class AuthStep4Model extends BaseModel {

    public AuthStep4Model(IBaseModel iModel) {
        super(iModel);
    }


//----------------------validate-price-----------------
    public void validatePrice(double priceUser){

        // The double is passed on unchanged, with no rounding or range check here.
        TESealNetwork.validatePrice(priceUser, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                ((IAuthStep4Model)mIMode).onValidatePriceSuccess(callbackJson);
            }

            // Errors reach the generic onError first, then the specific method with the JSON
            // wrapped in a BaseResponse.
            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
                BaseResponse baseResponse = new BaseResponse(errorJson);
                ((IAuthStep4Model)mIMode).onValidatePriceError(baseResponse);
            }

            // Cancellation reports onError(null) and calls no price-specific method.
            @Override
            public void onCancel(JSONObject param) {
                mIMode.onError(null);
            }
        });
    }
}
