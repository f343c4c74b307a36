/*
 * Result callback for rule parsing: a play URL on success, else a failure value.
 */
package com.belnovio.android.plugin;

public interface ICustomRuleCallBack {
	 public void onSuccess(String playUrl);
	 public void onFailure(String value);

}
