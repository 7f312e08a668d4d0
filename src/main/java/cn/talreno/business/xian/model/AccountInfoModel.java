/*
 * Model with no behavior of its own; its constructor only passes the receiver on to BaseModel.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.model.Interface.IBaseModel;

public class AccountInfoModel extends BaseModel {


    public AccountInfoModel(IBaseModel iModel) {
        super(iModel);
    }

}
