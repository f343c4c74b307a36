/*
 * Checks the row text and highlight colour of two line-list adapters by showing each one in a real
 * RecyclerView under Robolectric. The label helper builds a new list on every call and measures
 * and lays it out at 1000x1000, so rows exist as child views. It then reads one view by id from
 * the requested row. The first line in the shared data has an operator name and the second has an
 * empty one, so both naming paths are covered.
 */
package com.belvinor.mvp.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.bean.TvLineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The player's line lists (TvPlayViewLeft's TvLineAdapter, PlayLineFragment's LineAdapter). */
@RunWith(RobolectricTestRunner.class)
public class LineAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both lines share these values, and each adapter gets its own ArrayList copy, so neither
     * adapter can change the list the other one reads.
     */
    private final List<TvLineBean> lines = List.of(new TvLineBean("a", 1, "电信", ""), new TvLineBean("b", 0, "", ""));

    private TextView label(RecyclerView.Adapter<?> adapter, int row, int id) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // Without this layout pass the list attaches no rows, and getChildAt would return null.
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void eachLineIsNamedByItsOperatorAndTheCurrentOneIsOrange() {
        TvLineAdapter tvLines = new TvLineAdapter(context, new ArrayList<>(lines), true, false);
        // Marks row 1 as current, so its text colour can be compared with the orange resource. Row
        // 0 keeps its normal colour.
        tvLines.setmCurentIndex(1);
        assertEquals("电信线路", label(tvLines, 0, R.id.tv_text).getText().toString());
        TextView current = label(tvLines, 1, R.id.tv_text);
        // The second line has an empty operator, so it gets the generic label instead of an
        // operator name.
        assertEquals("普通线路", current.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.orange), current.getCurrentTextColor());

        // With the last flag false, LineAdapter puts the channel name, then a hyphen, then the
        // operator line name. With the flag true, the same second row is labelled as a custom
        // line.
        assertEquals("新闻一台-电信线路", label(new LineAdapter(context, new ArrayList<>(lines), "新闻一台", false), 0,
                R.id.line_content).getText().toString());
        assertEquals("自定义线路", label(new LineAdapter(context, new ArrayList<>(lines), "新闻一台", true), 1,
                R.id.line_content).getText().toString());
    }
}
