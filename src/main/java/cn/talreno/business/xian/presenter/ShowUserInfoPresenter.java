/*
 * Creates a ShowUserInfoModel with this presenter as its listener for a base view; the class has
 * no request methods or callbacks of its own.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.model.Interface.IShowUserInfoModel;
import cn.talreno.business.xian.model.ShowUserInfoModel;
import cn.talreno.business.xian.view.Interface.IBaseView;

public class ShowUserInfoPresenter extends BasePresenter implements IShowUserInfoModel {
    ShowUserInfoModel mModel;
    public ShowUserInfoPresenter(IBaseView v) {
        super(v);
        mModel= new ShowUserInfoModel(this);
    }
}
