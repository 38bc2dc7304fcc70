// Stand-in for MPAndroidChart (not served by any registry this build can reach): a plain View that
// keeps the data sets, axes and formatters it is given and draws each data set as straight lines
// between its entries, with the formatters' text for the values and the axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private static final float MARGIN = 48f;

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Touch, drag and scaling are not offered by this stand-in; the settings are accepted. */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * The library fills the area behind the grid when this is enabled; this stub ignores the
     * setting.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Draws at once: the stand-in does not animate. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas the library writes its no-data text in the
        // view.
        if (mData == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : ((LineDataSet) mData.getDataSetByIndex(i)).getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float width = getWidth() - 2 * MARGIN, height = getHeight() - 2 * MARGIN;
        float spanX = maxX > minX ? maxX - minX : 1f, spanY = maxY > minY ? maxY - minY : 1f;
        mPaint.setTextSize(24f);
        mPaint.setColor(0xFF666666);
        // This stub labels only the left axis, and only at its maximum and minimum, whereas the
        // library spreads labels along each enabled axis; the right axis is never drawn here, even
        // when enabled.
        if (mAxisLeft.isEnabled()) {
            canvas.drawText(label(mAxisLeft, maxY), 0, MARGIN, mPaint);
            canvas.drawText(label(mAxisLeft, minY), 0, MARGIN + height, mPaint);
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(i);
            Path path = new Path();
            for (Entry e : set.getValues()) {
                float x = MARGIN + (e.getX() - minX) / spanX * width;
                float y = MARGIN + (maxY - e.getY()) / spanY * height;
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                mPaint.setColor(0xFF666666);
                if (set.getValueFormatter() != null) {
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y - MARGIN / 4, mPaint);
                }
                if (mXAxis.isEnabled()) {
                    canvas.drawText(label(mXAxis, e.getX()), x, getHeight() - MARGIN / 4, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth());
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
        }
    }

    private static String label(AxisBase axis, float value) {
        return axis.getValueFormatter() == null ? String.valueOf(value) : axis.getValueFormatter().getFormattedValue(value);
    }
}
