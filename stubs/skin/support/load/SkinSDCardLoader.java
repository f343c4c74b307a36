// Stand-in for skin-support (skin.support.load.SkinSDCardLoader): a loader strategy for skins kept
// as files; subclasses say which strategy id they serve and where a named skin is stored. The
// no-op SkinCompatManager never asks it.
package skin.support.load;

import android.content.Context;

public abstract class SkinSDCardLoader {
    public abstract int getType();

    protected abstract String getSkinPath(Context context, String skinName);
}
