// Stand-in for MPAndroidChart: a series of entries and how its line is drawn (its label is not kept).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private List<Entry> mValues;
    private ValueFormatter mValueFormatter;
    private int mColor = 0xFF8CEAFF;
    private int mCircleColor = 0xFF8CEAFF;
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 8f;

    public LineDataSet(List<Entry> values, String label) {
        // Null stays null, whereas MPAndroidChart substitutes an empty list.
        mValues = values;
    }

    public void setValues(List<Entry> values) {
        mValues = values;
    }

    public List<Entry> getValues() {
        return mValues;
    }

    /** Real data sets recompute their minimum and maximum here; this one reads them when drawn. */
    public void notifyDataSetChanged() {
    }

    /** The stand-in scales every data set to the chart's full height, whichever axis it names. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        // Null until set, unlike MPAndroidChart's default fallback.
        return mValueFormatter;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    /** Fills and highlights are not drawn by this stand-in. */
    public void setDrawFilled(boolean filled) {
    }

    public void setHighLightColor(int color) {
    }
}
