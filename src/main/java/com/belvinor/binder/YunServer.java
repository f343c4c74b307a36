package com.belvinor.binder;

/**
 * 第二个播放引擎服务（TvBusManager.yunBinder）：与 {@link TvjServer} 同样驱动引擎，包名随每次启动传入。
 */
public class YunServer extends TvjServer {
}
