package com.belvinor.interfaces;

import android.os.Bundle;

/**
 * 以 Bundle 回传结果的通用回调
 */
public interface CallbackBundle {
    void callback(Bundle bundle);
}
