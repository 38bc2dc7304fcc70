// Stand-in for MPAndroidChart (not served by any registry this build can reach): turns a value into
// the text the chart draws for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
