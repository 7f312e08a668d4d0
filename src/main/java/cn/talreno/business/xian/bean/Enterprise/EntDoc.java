/*
 * Builds a document record from a JSON object. Scalar fields are copied, and each element of the
 * accountDocRs array becomes an AccountDocRs that holds its own Account. After parsing, the
 * constructor sorts those entries so signed ones come first, in signing-time order. The inner
 * classes are non-static, so each holds a reference to its enclosing EntDoc, which is serialized
 * along with it.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.util.TSignTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntDoc implements Serializable {

	public String id;
	public String docName;

	public String ossKey;
	public List<AccountDocRs> accountDocRs;
	public String originOssKey;
	/**
	 * These times are stored as the raw numbers from the JSON, 0 when absent. The nested classes
	 * instead turn their times into formatted text.
	 */
	public long createTime;
	public long updateTime;
	public String docType;

	public EntDoc(JSONObject object) {
		id = JSONUtils.getString(object, "id", "");
		createTime = JSONUtils.getLong(object, "createTime", 0L);
		updateTime = JSONUtils.getLong(object, "updateTime", 0L);

		docType = JSONUtils.getString(object, "docType", "");
		docName = JSONUtils.getString(object, "docName", "");
		ossKey = JSONUtils.getString(object, "ossKey", "");
		originOssKey = JSONUtils.getString(object, "originOssKey", "");

		// A missing array yields null, which leaves accountDocRs empty rather than null.
		JSONArray array = JSONUtils.getJSONArray(object, RESP_ACCOUNT_DOC_RS, null);

		accountDocRs = new ArrayList<AccountDocRs>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					accountDocRs.add(new AccountDocRs(array.getJSONObject(i)));
				} catch (JSONException e) {
					// An element that is not a JSON object is logged and skipped, so one bad entry
					// does not abort the whole document.
					e.printStackTrace();
				}
			}
		}
		// Both sorts are stable, and the comparator in the second decides the final order. For
		// example, signed at 300, unsigned, signed at 100 becomes signed 100, signed 300,
		// unsigned. Unsigned entries keep their array order.
		Collections.sort(accountDocRs);
		//排序
		Collections.sort(accountDocRs, new MyCompartor());
	}

	/**
	 * Signed entries come before unsigned ones; signed entries are ordered by earlier signTime1
	 * first. Two unsigned entries, or equal times, compare as 0.
	 */
	class MyCompartor implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			// The Comparator is raw, so these casts throw ClassCastException if anything other
			// than AccountDocRs is compared.
			AccountDocRs sdto1 = (AccountDocRs) o1;
			AccountDocRs sdto2 = (AccountDocRs) o2;
			if (sdto1.isSigned != sdto2.isSigned) {
				return sdto1.isSigned ? -1 : 1;
			} else if (!sdto1.isSigned) {
				return 0;
			} else {
				// Explicit comparisons are used instead of subtracting the longs, which could
				// overflow and flip the sign.
				return sdto1.signTime1 < sdto2.signTime1 ? -1 : (sdto1.signTime1 == sdto2.signTime1 ? 0 : 1);
			}
		}

	}

	/**
	 * Holds one account's link to the document. Times become formatted text of the elapsed
	 * interval, while signTime1 keeps the raw sign time for sorting.
	 */
	public class AccountDocRs implements Serializable, Comparable<AccountDocRs> {
		public static final String RESP_PERSON_SEAL_TYPE = "personSealType";
		public static final String RESP_IS_SIGNED = "signed";
		public static final String RESP_CREATE_TIME = "createTime";
		public static final String RESP_UPDATE_TIME = "updateTime";
		public static final String RESP_ID = "id";
		public static final String RESP_SIGN_TIME = "signTime";
		public static final String RESP_ACCOUNT = "account";

		public String id;
		public boolean personSealType;
		public boolean isSigned;
		public String signTime;
		public long signTime1;
		public String createTime;
		public String updateTime;
		public Account account;

		public AccountDocRs(JSONObject object) {
			JSONObject objAcc = JSONUtils.getJSONObject(object, RESP_ACCOUNT, null);
			// The account is built even when the account key is missing, so account is never null.
			account = new Account(objAcc);
			id = JSONUtils.getString(object, RESP_ID, "");
			// The formatter gets now minus the stored time. For example, a createTime 5000 ms
			// before now passes 5000, and a missing value falls back to 1.
			createTime = TSignTimeUtils.getTimeFormatText(new Date().getTime() - JSONUtils.getLong(object, RESP_CREATE_TIME, 1L));
			updateTime = TSignTimeUtils.getTimeFormatText(new Date().getTime() - JSONUtils.getLong(object, RESP_UPDATE_TIME, 1L));

			isSigned = JSONUtils.getBoolean(object, RESP_IS_SIGNED, false);
			signTime = TSignTimeUtils.getTimeFormatText(new Date().getTime() - JSONUtils.getLong(object, RESP_SIGN_TIME, 1L));
			// A missing signTime gives 1. This only matters for signed entries, since unsigned
			// ones are never ordered by time.
			signTime1 = JSONUtils.getLong(object, RESP_SIGN_TIME, 1L);
			personSealType = JSONUtils.getBoolean(object, RESP_PERSON_SEAL_TYPE, false);
		}

		@Override
		public int compareTo(AccountDocRs another) {
			// Signed entries come before unsigned ones; entries with the same state compare as 0.
			if (isSigned == another.isSigned) {
				return 0;
			}
			return isSigned ? -1 : 1;
		}
	}

	public class Account implements Serializable {
		public static final String RESP_CREATE_TIME = "createTime";
		public static final String RESP_UPDATE_TIME = "updateTime";
		public static final String RESP_ID = "id";
		public static final String RESP_NAME = "name";

		public String id;
		public String name;
		public String createTime;
		public String updateTime;

		public Account(JSONObject object) {
			id = JSONUtils.getString(object, RESP_ID, "");
			name = JSONUtils.getString(object, RESP_NAME, "");
			createTime = TSignTimeUtils.getTimeFormatText(new Date().getTime() - JSONUtils.getLong(object, RESP_CREATE_TIME, 1L));
			updateTime = TSignTimeUtils.getTimeFormatText(new Date().getTime() - JSONUtils.getLong(object, RESP_UPDATE_TIME, 1L));
		}
	}

	private static final String RESP_CREATE_TIME = "createTime";
	private static final String RESP_UPDATE_TIME = "updateTime";
	private static final String RESP_OSS_KEY = "ossKey";
	private static final String RESP_DOC_NAME = "docName";
	private static final String RESP_ACCOUNT_DOC_RS = "accountDocRs";
	private static final String RESP_DOC_TYPE = "docType";
	private static final String RESP_ORIGIN_OSS_KEY = "originOssKey";
	private static final String RESP_ID = "id";

}
