// Stand-in for MPAndroidChart: an axis, whose labels its value formatter writes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /**
     * Null until set, unlike MPAndroidChart's default formatter.
     */
    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    /** Grid lines and granularity are not drawn by this stand-in: it labels every entry. */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }
}
