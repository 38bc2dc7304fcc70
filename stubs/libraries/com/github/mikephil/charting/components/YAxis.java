// Stand-in for MPAndroidChart: a vertical axis, on the left or the right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        RIGHT
    }
}
