/*
 * Parses an enterprise record on top of the common BaseResponse fields. The id, name, type and
 * approval department are copied as strings, while creation and update times become formatted
 * text.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.util.TSignTimeUtils;

import java.util.Date;

import org.json.JSONObject;

public class Enterprise extends BaseResponse {

	public static final String RESP_ID = "id";
	public static final String RESP_CREATE_TIME = "createTime";
	public static final String RESP_UPDATE_TIME = "updateTime";
	public static final String RESP_NAME = "name";
	public static final String RESP_TYPE = "type";
	public static final String RESP_NAME_APPROVAL_DEPARTMENT = "nameApprovalDepartment";
	public String id;
	public String createTime;
	public String updateTime;

	public String name;
	public String type;
	public String nameApprovalDepartment;

	public Enterprise(JSONObject object) {
		super(object);

		id = JSONUtils.getString(object, RESP_ID, "");
		// The time text is built from the interval between now and the stored time. For example, a
		// stored time 60000 ms before now passes 60000. A missing value falls back to 1, making
		// the interval nearly the whole current epoch time.
		createTime = TSignTimeUtils.getTimeFormatText(new Date().getTime() - JSONUtils.getLong(object, RESP_CREATE_TIME, 1L));
		updateTime = TSignTimeUtils.getTimeFormatText(new Date().getTime() - JSONUtils.getLong(object, RESP_UPDATE_TIME, 1L));

		name = JSONUtils.getString(object, RESP_NAME, "");
		type = JSONUtils.getString(object, RESP_TYPE, "");
		nameApprovalDepartment = JSONUtils.getString(object, RESP_NAME_APPROVAL_DEPARTMENT, "");
	}
}
