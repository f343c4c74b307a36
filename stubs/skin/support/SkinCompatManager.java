// Stand-in for skin-support (skin.support.SkinCompatManager), written from the project's call
// sites. This is a no-op skin engine: the app always keeps its built-in look, so loadSkin and
// restoreDefaultTheme change nothing.
package skin.support;

public final class SkinCompatManager {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private SkinCompatManager() {
    }

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void restoreDefaultTheme() {
    }

    public void loadSkin(String skinName, int strategy) {
    }
}
