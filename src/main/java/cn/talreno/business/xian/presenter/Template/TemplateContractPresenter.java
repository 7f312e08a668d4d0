/*
 * Connects the template contract view to a TemplateContractModel. The model is registered with
 * this presenter as its listener, but the presenter offers no requests and forwards no callbacks.
 */
package cn.talreno.business.xian.presenter.Template;

import cn.talreno.business.xian.model.Interface.ITemplateContractModel;
import cn.talreno.business.xian.model.TemplateContractModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.ITemplateContractView;

public class TemplateContractPresenter extends BasePresenter
        implements ITemplateContractModel {

    /**
     * The model is built as a field initializer, before the constructor stores the view.
     */
    TemplateContractModel mModel = new TemplateContractModel(this);
    ITemplateContractView mView;

    public TemplateContractPresenter(ITemplateContractView view) {
        super(view);
        this.mView = view;
    }

}
