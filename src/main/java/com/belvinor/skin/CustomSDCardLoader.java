/*
 * Skin loader that resolves a skin name to a file inside the app's skin storage directory; getType
 * reports Integer.MAX_VALUE as this loader's strategy id.
 */
package com.belvinor.skin;

import android.content.Context;

import com.belvinor.utils.FileUtils;

import java.io.File;

import skin.support.load.SkinSDCardLoader;

public class CustomSDCardLoader extends SkinSDCardLoader {
    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }

    @Override
    protected String getSkinPath(Context context, String skinName) {
        File file = new File(FileUtils.getSkinStorage(context), skinName);
        return file.getAbsolutePath();
    }
}
