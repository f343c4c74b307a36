/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. The data of one loaded ad.
 */
package com.qq.e.comm.pi;

import java.util.Map;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();

    String getECPMLevel();

    void setECPMLevel(String level);

    int getECPM();

    <T> T getProperty(Class<T> type);

    String getProperty(String property);

    Map<String, Object> getExtraInfo();

    int getVideoDuration();

    boolean equalsAdData(AdData other);
}
