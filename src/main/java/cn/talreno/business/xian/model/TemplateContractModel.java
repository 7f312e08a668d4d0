/*
 * Holds only a constructor that passes its callback to BaseModel.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.model.Interface.IBaseModel;

public class TemplateContractModel extends BaseModel {

    public TemplateContractModel(IBaseModel iModel) {

        super(iModel);
    }
}
