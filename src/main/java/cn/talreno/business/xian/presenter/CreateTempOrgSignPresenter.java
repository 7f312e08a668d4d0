/*
 * Creates a temporary organisation seal image from the name, seal type and colour options chosen
 * on screen. The request goes to CreateTempOrgSignModel, and its success or error is forwarded to
 * the view cast as ICreateTempOrgSignView.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.model.CreateTempOrgSignModel;
import cn.talreno.business.xian.model.Interface.ICreateTempOrgSignModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ICreateTempOrgSignView;

public class CreateTempOrgSignPresenter extends BasePresenter implements ICreateTempOrgSignModel {
    CreateTempOrgSignModel mModel;

    public CreateTempOrgSignPresenter(IBaseView view) {
        super(view);
        mModel = new CreateTempOrgSignModel(this);
    }

    public void createTempSeal(String orgName, String fullOrgName, int sealType, String blackWhite, String colorType, int isnowAddBlur) {
        // The model's last argument is always 0 here, so callers cannot set it.
        mModel.createTempSeal(orgName, fullOrgName, sealType, blackWhite, colorType, isnowAddBlur, 0);
    }

    /**
     * The image URL, seal id and area id pass unchanged to the view, which must implement
     * ICreateTempOrgSignView.
     */
    @Override
    public void onCreateTempSealSuccess(String imageUrl, int sealId, int areaId) {
        ((ICreateTempOrgSignView) mView).onCreateTempSealSuccess(imageUrl, sealId, areaId);
    }

    /**
     * The error response goes to the view without BasePresenter.onError, so no default message or
     * logout happens.
     */
    @Override
    public void onCreateTempSealError(BaseResponse resp) {
        ((ICreateTempOrgSignView) mView).onCreateTempSealError(resp);

    }
}
