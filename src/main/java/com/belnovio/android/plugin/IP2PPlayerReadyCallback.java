/*
 * Receives the ready stream URL from the polling task, either alone or with the HTTP headers to
 * send.
 */
package com.belnovio.android.plugin;

import java.util.Map;

public abstract class IP2PPlayerReadyCallback {

    /**
     * p2p通道已创建成功，可以启动播放器
     * @param url 播放地址
     */
	public abstract void P2PPlayerReadyCallback(String url);

	/**
	 * Chosen when the plugin returned a non-empty header map.
	 */
	public abstract void P2PPlayerReadyCallbackWithHttpHeader(String url,Map httpHeaders);

}
