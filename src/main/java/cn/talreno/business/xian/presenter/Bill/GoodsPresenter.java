/*
 * Loads one page of bill menus through MenusModel and passes its success or error callback
 * straight to IGoodsView, which is the only work this presenter does.
 */
package cn.talreno.business.xian.presenter.Bill;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespBillMenus;
import cn.talreno.business.xian.model.Bill.MenusModel;
import cn.talreno.business.xian.model.Interface.IGoodsModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.IGoodsView;
import cn.talreno.network.enums.Bill.EnumBoolean;
import cn.talreno.network.enums.Bill.EnumState;

public class GoodsPresenter extends BasePresenter implements IGoodsModel {
    IGoodsView mView;
    MenusModel mModel;

    public GoodsPresenter(IGoodsView view) {
        super(view);
        mView = view;
        mModel = new MenusModel(this);
    }

    /**
     * Every filter argument is fixed: an empty string, two -1L values, null, EnumState.Open and
     * EnumBoolean.True. Only the page number and page size come from the caller.
     */
    public void billMenus(int page,int pageSize ) {
        mModel.billMenus(""
                ,-1L,-1L,null, EnumState.Open, EnumBoolean.True,page,pageSize);
    }

    @Override
    public void onBillMenusSuccess(RespBillMenus resp) {
        mView.onBillMenusSuccess(resp);
    }

    @Override
    public void onBillMenusError(BaseResponse baseResp) {
        mView.onBillMenusError(baseResp);
    }

}
