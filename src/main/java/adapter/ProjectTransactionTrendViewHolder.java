/*
 * Sets up a list row with a three-tab line chart for a project's price, volume and PSF trend. The
 * constructor adds the tabs in that order and configures the chart with a bottom x-axis, a left
 * y-axis and integer labels. It also installs a listener that swaps the one plotted data set for
 * the selected tab's series. Filling the entry lists, building the series and giving the chart its
 * first data are left to callers through the public fields, and the listener expects all of that
 * before a tab is selected.
 */
package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import sg.dorladex.propertydb.R;

public final class ProjectTransactionTrendViewHolder extends RecyclerView.ViewHolder {

    public final TabLayout tabLayout;
    public final LineChart lineChart;

    /**
     * One list per tab, exposed for callers to fill before series are built from them.
     */
    public final ArrayList<Entry> priceEntries;
    public final ArrayList<Entry> volumeEntries;
    public final ArrayList<Entry> psfEntries;

    /**
     * Read by the tab listener at selection time, so each series must be assigned before the user
     * switches to its tab; they are null until then.
     */
    public LineDataSet priceSeries;
    public LineDataSet volumeSeries;
    public LineDataSet psfSeries;

    public ProjectTransactionTrendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_project_transaction_trend, parent, false));

        priceEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        psfEntries = new ArrayList<>();

        tabLayout = itemView.findViewById(R.id.trend_chart_tab_layout);
        TabLayout.Tab priceTab = tabLayout.newTab();
        priceTab.setText(R.string.project_trend_price);
        tabLayout.addTab(priceTab);
        TabLayout.Tab volumeTab = tabLayout.newTab();
        volumeTab.setText(R.string.project_trend_volume);
        tabLayout.addTab(volumeTab);
        TabLayout.Tab psfTab = tabLayout.newTab();
        psfTab.setText(R.string.project_trend_psf);
        tabLayout.addTab(psfTab);
        // GRAVITY_FILL spreads the three tabs evenly over the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        lineChart = itemView.findViewById(R.id.trend_line_chart_view);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 on both axes keeps label steps whole, matching formatters that print only
        // the integer part.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new ProjectXAxisFormatter());
        YAxis yAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        // Only the left axis is shown, and the legend is hidden, since the selected tab already
        // names the series.
        rightAxis.setEnabled(false);
        yAxis.setDrawGridLines(false);
        yAxis.setGranularity(1f);
        yAxis.setGranularityEnabled(true);
        yAxis.setValueFormatter(new ProjectYAxisFormatter());
        lineChart.getLegend().setEnabled(false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // replace the shown data set with the one of the selected tab
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow tab order: 1 volume, 2 PSF; 0 and any other value show price.
                int position = tab.getPosition();
                LineData lineData;
                switch (position) {
                    case 1:
                        lineData = lineChart.getLineData();
                        // Removing index 0 before adding keeps the chart at exactly one data set,
                        // the one this switch reads next time.
                        lineData.removeDataSet(lineData.getDataSetByIndex(0));
                        lineData.addDataSet(volumeSeries);
                        // setData makes the chart recompute ranges for the swapped series;
                        // invalidate redraws.
                        lineChart.setData(lineData);
                        lineChart.invalidate();
                        break;
                    case 2:
                        lineData = lineChart.getLineData();
                        lineData.removeDataSet(lineData.getDataSetByIndex(0));
                        lineData.addDataSet(psfSeries);
                        lineChart.setData(lineData);
                        lineChart.invalidate();
                        break;
                    default:
                        lineData = lineChart.getLineData();
                        lineData.removeDataSet(lineData.getDataSetByIndex(0));
                        lineData.addDataSet(priceSeries);
                        lineChart.setData(lineData);
                        lineChart.invalidate();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
