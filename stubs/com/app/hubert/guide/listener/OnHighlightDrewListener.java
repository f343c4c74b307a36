// Stand-in for NewbieGuide (com.app.hubert.guide.listener.OnHighlightDrewListener): draws over a
// highlighted area, given in the overlay's coordinates.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
