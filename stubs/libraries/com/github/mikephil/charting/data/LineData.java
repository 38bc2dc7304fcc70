// Stand-in for MPAndroidChart: the data sets a line chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets;

    public LineData(List<ILineDataSet> dataSets) {
        // Copies the list, whereas MPAndroidChart keeps the caller's list itself.
        mDataSets = new ArrayList<>(dataSets);
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public boolean removeDataSet(ILineDataSet dataSet) {
        return mDataSets.remove(dataSet);
    }

    public void addDataSet(ILineDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    /** Real chart data recomputes its bounds here; the stand-in chart reads them when it draws. */
    public void notifyDataChanged() {
    }
}
