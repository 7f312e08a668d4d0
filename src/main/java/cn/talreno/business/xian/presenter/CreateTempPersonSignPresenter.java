/*
 * Creates a temporary personal signature image from text and style options. The request goes to
 * CreateTempPersonSignModel, and the result is forwarded to the view cast as
 * ICreateTempPersonSignView.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.model.CreateTempPersonSignModel;
import cn.talreno.business.xian.model.Interface.ICreateTempPersonSignModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ICreateTempPersonSignView;

public class CreateTempPersonSignPresenter extends BasePresenter implements ICreateTempPersonSignModel {
    CreateTempPersonSignModel mModel;

    public CreateTempPersonSignPresenter(IBaseView view) {
        super(view);
        mModel = new CreateTempPersonSignModel(this);
    }

    public void createTempSeal(String txtContent, String symbol, int blurhandWriting, String style, String color, int isTran) {
        // The final model argument is always 0, so it cannot be chosen from this presenter.
        mModel.createTempSeal(txtContent, symbol, blurhandWriting, style, color, isTran, 0);
    }

    /**
     * The image URL and ids pass straight through, and the view must implement
     * ICreateTempPersonSignView.
     */
    @Override
    public void onCreateTempSealSuccess(String imageUrl, int sealId, int areaId) {
        ((ICreateTempPersonSignView) mView).onCreateTempSealSuccess(imageUrl, sealId, areaId);
    }

    /**
     * This error bypasses BasePresenter.onError, so the view alone decides what to show.
     */
    @Override
    public void onCreateTempSealError(BaseResponse resp) {
        ((ICreateTempPersonSignView) mView).onCreateTempSealError(resp);

    }
}
