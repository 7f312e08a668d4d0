/*
 * Maps one JSON object describing an account's role in an enterprise onto public fields. Each
 * field is read by key and falls back to an empty string when absent.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.network.enums.Enterprise.EnumAccountPosition;

import org.json.JSONObject;

public class AccountPosition {
	public String entId;
	public String id;
	public String name;
	public String identityNum;
	public String userName;
	public String mobile;
	public String fixedPhoneNum;
	public String email;
	public String type;
	public String address;
	public EnumAccountPosition position;
	public String accountId;

	public AccountPosition(JSONObject object) {
		entId = JSONUtils.getString(object, "entId", "");
		id = JSONUtils.getString(object, "id", "");
		name = JSONUtils.getString(object, "name", "");
		identityNum = JSONUtils.getString(object, "identityNum", "");
		userName = JSONUtils.getString(object, "userName", "");
		mobile = JSONUtils.getString(object, "mobile", "");
		fixedPhoneNum = JSONUtils.getString(object, "fixedPhoneNum", "");
		email = JSONUtils.getString(object, "email", "");
		type = JSONUtils.getString(object, "type", "");
		address = JSONUtils.getString(object, "address", "");
		// The position text is read first, with an empty string when absent, and then handed to
		// the enum's parser. For an absent key, position holds whatever that parser returns for an
		// empty string.
		position = EnumAccountPosition.parseToEnum(JSONUtils.getString(object, "position", ""));
		accountId = JSONUtils.getString(object, "accountId", "");
	}

}
