// Stands in for a missing part of the MiMo ad SDK: the clickable regions of an ad view. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import java.util.List;
import java.util.Map;

public class ClickAreaInfo {
    public Map<String, ClickRegion> regionsByKey;
    public List<ClickRegion> regions;
    public int width;
    public int height;
    public String label;
    public String description;
}
