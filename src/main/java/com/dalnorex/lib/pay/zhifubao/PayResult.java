/*
 * Parses a semicolon-separated result string into three fields. It splits on ';' and reads each
 * key={value} part. A field stays null when its part is absent or malformed, or when the input is
 * null.
 */
package com.dalnorex.lib.pay.zhifubao;

/**
 * 描述：解析支付宝返回的结果串 resultStatus={..};memo={..};result={..}.
 */
public class PayResult {
	
	private String resultStatus;
	
	private String result;
	
	private String memo;
	
	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		
		for (String resultParam : rawResult.split(";")) {
			// resultStatus must be tested before result, because "resultStatus" also starts with
			// "result" and would otherwise land in the result field.
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}
	
	/**
	 * 取 key={value} 中的value，格式不符时返回null.
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return null;
		}
		return content.substring(prefix.length(), content.length() - 1);
	}
	
	public String getResultStatus() {
		return resultStatus;
	}
	
	public String getResult() {
		return result;
	}
	
	public String getMemo() {
		return memo;
	}
}
