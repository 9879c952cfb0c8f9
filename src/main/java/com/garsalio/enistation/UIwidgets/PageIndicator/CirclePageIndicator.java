/*
 * Draws a centred horizontal row of filled circles, one per page, painting the circle at
 * currentPage in activeColor and the rest in inactiveColor. The count, spacing and colours come
 * from XML attributes. setCurrentPage and setPageCount update that state and request a redraw.
 */
package com.garsalio.enistation.UIwidgets.PageIndicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garsalio.enistation.Styleable;

public class CirclePageIndicator extends View {

    private int currentPage;
    private int pageCount;
    private int spacing;
    private int activeColor;
    private int inactiveColor;
    private Paint paint;

    public CirclePageIndicator(final Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Reads the styleable entries by position: 0 is the page count (default 0), 1 the spacing
     * (default 30), 2 the active colour and 3 the inactive colour. Without attrs only pageCount is
     * set, so spacing and both colours stay 0.
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        if (attrs == null) {
            pageCount = 0;
        } else {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.circlePageIndicator, 0, 0);
            pageCount = a.getInteger(0, 0);
            spacing = a.getInteger(1, 30);
            activeColor = a.getColor(2, 0);
            inactiveColor = a.getColor(3, 0xffffff);
            a.recycle();
        }
        paint = new Paint();
    }

    public final void setCurrentPage(final int page) {
        currentPage = page;
        invalidate();
    }

    public final void setPageCount(final int count) {
        pageCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        final int rayon = getHeight() / 2;
        // Each circle's diameter equals the view height. w is pageCount times height plus spacing,
        // one spacing more than the row needs, which x adds back before centring. Example: width
        // 300, height 20, spacing 30 and 3 pages give w = 150 and x = 100, so the centres fall at
        // 100, 150 and 200 and the row spans 90 to 210.
        final int w = pageCount * (getHeight() + spacing);
        final int x = (getWidth() + spacing - w) / 2 + rayon;
        for (int i = 0; i < pageCount; i++) {
            if (currentPage == i) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }
            canvas.drawCircle(i * (2 * rayon + spacing) + x, getHeight() / 2, rayon, paint);
        }
    }

}
