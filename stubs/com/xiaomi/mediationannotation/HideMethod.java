// Stands in for a missing part of the MiMo ad SDK: a marker annotation. A plain stand-in.
package com.xiaomi.mediationannotation;

public @interface HideMethod {
    boolean value();
}
