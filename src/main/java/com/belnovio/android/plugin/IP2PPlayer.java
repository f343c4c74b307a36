package com.belnovio.android.plugin;

import java.util.Map;

import org.json.JSONObject;

public interface IP2PPlayer {

	/**
	 * 检测url是否是支持的P2P链接
	 * @param url 视频url地址
	 * @return 如果url是支持的地址，返回true，否则返回false
	 */
	public boolean isP2PUrl(String url);

	/**
	 * 获取P2P地址
	 * @param url 需要播放的url
	 */
	public String getP2PUrl(String url);

	/**
	 * 获取播放加速链接状态
	 * @param url 需要播放的地址
	 * @return 如果P2PPlayer准备完毕了，就返回true，否则返回false
	 */
	public boolean isP2PUrlReady(String url);

	/**
	 * 获取播放加速链接入口
	 * @param url 需要播放的地址
	 */
	public void startChannel(String url);

	/**
	 * 停止播放并尝试释放资源
	 * @param url 需要播放的地址
	 */
	public void stopChannel(String url);


	public void init();

	/**
	 * 销毁引用和各种辅助类数据
	 */
	public void destroy();


	public Map getHttpHeader(String url);

	public JSONObject getLog(String url);

	/**
	 * 获取plugin的版本号
	 * @return 返回插件的版本号
	 */
	public int getVersion();
}
