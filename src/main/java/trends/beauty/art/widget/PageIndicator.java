/*
 * Draws a horizontal row of dots, one for each page of an attached ViewPager, with the current
 * page's dot in dark grey and the rest in light grey. Nothing is drawn until setViewPager supplies
 * a pager that has an adapter. That call also registers a listener that redraws on every page
 * selection.
 */
package trends.beauty.art.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page of the pager it follows; the current page's dot is filled.
 */
public class PageIndicator extends View {
    /**
     * Null until setViewPager is called, and onDraw returns early while it or its adapter is null.
     */
    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting a page only moves the filled dot, so a redraw is all that is needed.
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        // Dots are sized from the view height: the radius is a quarter of it, and centres are
        // three radii apart, leaving a one-radius gap between dots. Example: height 40, width 200
        // and 3 pages give radius 10 and step 30. The first centre is at (200 - 60) / 2 = 70, so
        // the centres are at 70, 100 and 130.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
