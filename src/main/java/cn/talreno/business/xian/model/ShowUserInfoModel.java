/*
 * Adds no requests of its own and only hands the listener to BaseModel.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.model.Interface.IBaseModel;

public class ShowUserInfoModel extends BaseModel {

	public ShowUserInfoModel(IBaseModel model) {
		super(model);
	}
	
}
