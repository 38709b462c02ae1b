package cn.brirabex.bts.api.alipay;

/**
 * 支付结果：解析 PayTask.pay 返回的字符串
 * "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {

	private String resultStatus;// 9000 成功，8000 确认中，其他失败
	private String result;// 同步返回需要验证的信息

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * The value of key is what stands between "key={" and the "}" that ends that part (the one
	 * before the next ";", or the last one).
	 */
	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		return rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
