/*
 * Adds nothing to BaseModel and only passes its receiver to the base constructor.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.model.Interface.IBaseModel;

public class ResetPwdModel extends BaseModel {
    public ResetPwdModel(IBaseModel iModel) {
        super(iModel);
    }
}
