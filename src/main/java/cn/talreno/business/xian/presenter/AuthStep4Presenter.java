/*
 * Sends a price to AuthStep4Model for validation. It relays success JSON, an error BaseResponse or
 * an updated user to the IAuthStep4View.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.AuthStep4Model;
import cn.talreno.business.xian.model.Interface.IAuthStep4Model;
import cn.talreno.business.xian.view.Interface.IAuthStep4View;
import cn.talreno.business.xian.view.Interface.IBaseView;

import org.json.JSONObject;

public class AuthStep4Presenter extends BasePresenter implements IAuthStep4Model {

    /**
     * Hides the inherited mModel; it is built at declaration with this presenter as listener.
     */
    AuthStep4Model mModel = new AuthStep4Model(this);
    public AuthStep4Presenter(IBaseView v) {
        super(v);
    }

    public void validatePrice(double price){
        // The price is passed to the model unchanged, with no range check here.
        mModel.validatePrice(price);
    }

    @Override
    public void onValidatePriceSuccess(JSONObject json) {
        ((IAuthStep4View)mView).onValidatePriceSuccess(json);
    }

    @Override
    public void OnSetUserInfo(UserBean bean) {
        ((IAuthStep4View)mView).OnSetUserInfo(bean);
    }

    @Override
    public void onValidatePriceError(BaseResponse baseResponse) {
        ((IAuthStep4View)mView).onValidatePriceError(baseResponse);
    }
}
