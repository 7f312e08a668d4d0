/*
 * Wires a ResetPwdModel to a base view with this presenter as its listener; the class adds no
 * request methods of its own.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.model.Interface.IResetPwdModel;
import cn.talreno.business.xian.model.ResetPwdModel;
import cn.talreno.business.xian.view.Interface.IBaseView;

public class ResetPwdPresenter extends  BasePresenter implements IResetPwdModel{
    ResetPwdModel mModel;
    public ResetPwdPresenter(IBaseView v) {
        super(v);
        mModel= new ResetPwdModel(this);
    }
}
