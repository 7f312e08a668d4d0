/*
 * Splits the reply on semicolons and keeps only the resultStatus value, braces stripped.
 */
package cn.talreno.business.xian.util.alipay;

/**
 * 支付宝返回的结果串，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		// A null reply leaves the status null, which AliPayUtil treats as failure.
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// resultStatus={9000} yields 9000.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	/** 9000成功，8000处理中，6001用户取消，其他失败 */
	public String getResultStatus() {
		return resultStatus;
	}
}
