// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight): one view left clear in the
// guide's dimmed overlay, with its corner radius, an optional RelativeGuide beside it and optional
// HighlightOptions.
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {
    public enum Shape {
        ROUND_RECTANGLE
    }

    public final View view;
    public final Shape shape;
    public final int round;
    public final RelativeGuide relativeGuide;
    public final HighlightOptions options;

    HighLight(View view, Shape shape, int round, RelativeGuide relativeGuide, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.relativeGuide = relativeGuide;
        this.options = options;
    }
}
