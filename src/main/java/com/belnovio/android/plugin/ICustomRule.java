package com.belnovio.android.plugin;

/**
 * The rule parser that BelnoVioParser loads from its plugin (com.belnovio.rule.CustomRule):
 * it parses a source url with the app key and answers through ICustomRuleCallBack.
 */
public interface ICustomRule {

	/**
	 * 解析源地址
	 * @param url 需要解析的地址
	 * @param appKey 应用key
	 * @param callBack 解析结果回调
	 */
	public void pares(String url, String appKey, ICustomRuleCallBack callBack);

	/**
	 * 销毁解析任务
	 */
	public void onDestroy();
}
