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

/**
 * Sets up a list row with a three-tab line chart of a salesperson's total, sale and rental counts.
 * The constructor adds the tabs in that order, configures the chart with a bottom x-axis, a left
 * y-axis and integer labels, and installs a listener that replaces the one plotted data set with
 * the selected tab's series. The entry lists, the three series and the chart's first data are
 * supplied by callers through the public fields. The listener expects the chart to hold data and
 * the series to be set before any tab switch.
 */
public final class SalespersonStatViewHolder extends RecyclerView.ViewHolder {

    public final TabLayout tabLayout;
    public final LineChart statChart;

    /**
     * Per-tab entry lists, public for callers to fill before the series are built.
     */
    public final ArrayList<Entry> totalEntries;
    public final ArrayList<Entry> saleEntries;
    public final ArrayList<Entry> rentalEntries;

    /**
     * Only one of these is plotted at a time; the listener reads them when a tab is chosen, so
     * they must be set before then and are null until assigned.
     */
    public LineDataSet totalSeries;
    public LineDataSet saleSeries;
    public LineDataSet rentalSeries;

    public SalespersonStatViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_salesperson_transaction_stat, parent, false));

        totalEntries = new ArrayList<>();
        saleEntries = new ArrayList<>();
        rentalEntries = new ArrayList<>();

        tabLayout = itemView.findViewById(R.id.stat_chart_tab_layout);
        TabLayout.Tab totalTab = tabLayout.newTab();
        totalTab.setText(R.string.salesperson_stat_total);
        tabLayout.addTab(totalTab);
        TabLayout.Tab saleTab = tabLayout.newTab();
        saleTab.setText(R.string.salesperson_stat_sale);
        tabLayout.addTab(saleTab);
        TabLayout.Tab rentalTab = tabLayout.newTab();
        rentalTab.setText(R.string.salesperson_stat_rental);
        tabLayout.addTab(rentalTab);
        // GRAVITY_FILL gives the three tabs equal shares of the row width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        statChart = itemView.findViewById(R.id.stat_line_chart_view);
        statChart.setBackgroundColor(Color.WHITE);
        statChart.getDescription().setEnabled(false);
        statChart.setTouchEnabled(true);
        statChart.setDrawGridBackground(false);
        statChart.setDragEnabled(true);
        statChart.setScaleEnabled(true);
        statChart.setPinchZoom(true);

        XAxis xAxis = statChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Whole-number granularity on both axes matches the integer-only labels, so no label
        // repeats.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new StatXAxisFormatter());
        YAxis yAxis = statChart.getAxisLeft();
        YAxis rightAxis = statChart.getAxisRight();
        // The right axis and the legend are hidden; the left axis and the tab title describe the
        // series.
        rightAxis.setEnabled(false);
        yAxis.setDrawGridLines(false);
        yAxis.setGranularity(1f);
        yAxis.setGranularityEnabled(true);
        yAxis.setValueFormatter(new StatYAxisFormatter());
        statChart.getLegend().setEnabled(false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // replace the shown data set with the one of the selected tab
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab order sets the mapping: 1 sale, 2 rental, and 0 or anything else total.
                int position = tab.getPosition();
                LineData lineData;
                switch (position) {
                    case 1:
                        lineData = statChart.getLineData();
                        // Dropping index 0 before adding keeps one data set in the chart, so the
                        // next switch again removes the shown series.
                        lineData.removeDataSet(lineData.getDataSetByIndex(0));
                        lineData.addDataSet(saleSeries);
                        // setData lets the chart recompute its ranges for the new series before
                        // invalidate redraws it.
                        statChart.setData(lineData);
                        statChart.invalidate();
                        break;
                    case 2:
                        lineData = statChart.getLineData();
                        lineData.removeDataSet(lineData.getDataSetByIndex(0));
                        lineData.addDataSet(rentalSeries);
                        statChart.setData(lineData);
                        statChart.invalidate();
                        break;
                    default:
                        lineData = statChart.getLineData();
                        lineData.removeDataSet(lineData.getDataSetByIndex(0));
                        lineData.addDataSet(totalSeries);
                        statChart.setData(lineData);
                        statChart.invalidate();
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
