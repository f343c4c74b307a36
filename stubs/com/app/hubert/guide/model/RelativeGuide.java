// Stand-in for NewbieGuide (com.app.hubert.guide.model.RelativeGuide): a layout placed next to a
// highlighted view, on the side given by gravity (Gravity.TOP/BOTTOM/LEFT/RIGHT), padding px away.
package com.app.hubert.guide.model;

public class RelativeGuide {
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
