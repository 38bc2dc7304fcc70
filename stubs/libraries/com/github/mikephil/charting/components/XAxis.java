// Stand-in for MPAndroidChart: the horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    /** The stand-in always draws the x labels at the bottom. */
    public void setPosition(XAxisPosition position) {
    }
}
