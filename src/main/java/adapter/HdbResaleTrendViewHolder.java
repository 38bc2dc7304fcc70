/*
 * Shows yearly resale statistics in a list row as a line chart with three tabs: price, volume and
 * PSF. The constructor adds the tabs, sets up the chart and axes, and installs a listener that
 * replaces the single plotted data set with the selected tab's series. bind merges the stats per
 * year and fills the three entry lists. It then either refreshes the plotted data set in place or,
 * on the first call, creates the series and plots price. The listener reads the chart data and the
 * series fields, so it expects bind to have run first.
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
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.estate.PriceStat;
import detail.ScoredItem;

import sg.dorladex.propertydb.R;

public final class HdbResaleTrendViewHolder extends RecyclerView.ViewHolder {

    public final TabLayout tabLayout;
    public final LineChart lineChart;

    /**
     * Entry lists reused across binds: bind clears and refills them, one entry per plotted year,
     * all in the same oldest-first x order.
     */
    public final ArrayList<Entry> priceEntries;
    public final ArrayList<Entry> volumeEntries;
    public final ArrayList<Entry> psfEntries;

    /**
     * Only one series sits in the chart at a time; all three are kept here so the tab listener can
     * swap them in, and they stay null until the first bind.
     */
    public LineDataSet priceSeries;
    public LineDataSet volumeSeries;
    public LineDataSet psfSeries;

    public HdbResaleTrendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_hdb_resale_trend, parent, false));

        priceEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        psfEntries = new ArrayList<>();

        tabLayout = itemView.findViewById(R.id.trend_chart_tab_layout);
        com.google.android.material.tabs.TabLayout.Tab priceTab = tabLayout.newTab();
        priceTab.setText(R.string.project_trend_price);
        tabLayout.addTab(priceTab);
        com.google.android.material.tabs.TabLayout.Tab volumeTab = tabLayout.newTab();
        volumeTab.setText(R.string.project_trend_volume);
        tabLayout.addTab(volumeTab);
        com.google.android.material.tabs.TabLayout.Tab psfTab = tabLayout.newTab();
        psfTab.setText(R.string.project_trend_psf);
        tabLayout.addTab(psfTab);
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
        // Granularity 1 keeps labels at least one unit apart, so the integer formatters never
        // print one label twice, as 21.0 and 21.5 would both give "21".
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new TrendXAxisFormatter());
        YAxis yAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        yAxis.setDrawGridLines(false);
        yAxis.setGranularity(1f);
        yAxis.setGranularityEnabled(true);
        yAxis.setValueFormatter(new TrendYAxisFormatter());
        lineChart.getLegend().setEnabled(false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // replace the shown data set with the one of the selected tab
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order the tabs were added: 0 price, 1 volume, 2 PSF; any
                // other position shows price.
                int position = tab.getPosition();
                LineData lineData;
                switch (position) {
                    case 1:
                        lineData = lineChart.getLineData();
                        // Removing index 0 before adding keeps exactly one data set in the chart,
                        // so this listener and bind both find the current series at index 0.
                        lineData.removeDataSet(lineData.getDataSetByIndex(0));
                        lineData.addDataSet(volumeSeries);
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

    /**
     * Shows the trend by year, as CondoDetailActivity does for projects: the stats of a year are
     * merged into count-weighted averages, and the five latest years are plotted, oldest first,
     * with x as years since 2000 and the price in millions.
     */
    public final void bind(List<PriceStat> trends) {
        priceEntries.clear();
        volumeEntries.clear();
        psfEntries.clear();
        // One record per distinct year, found by a linear scan of the records already made.
        ArrayList<ScoredItem> records = new ArrayList<>();
        for (PriceStat trend : trends) {
            ScoredItem record = null;
            for (ScoredItem item : records) {
                if (item.year == trend.getYear()) {
                    record = item;
                }
            }
            if (record == null) {
                record = new ScoredItem();
                record.year = trend.getYear();
                record.saleCount = trend.getCount();
                record.price = trend.getPrice();
                record.area = trend.getArea();
                record.psf = trend.getPsf();
                records.add(record);
            } else {
                // Merging weights by sale count, then derives PSF from the merged price and area
                // instead of averaging PSF. Example: 2 sales at 500000 over 100 plus 3 sales at
                // 600000 over 120 give 5 sales, price 560000, area 112, PSF 5000.
                int totalCount = record.saleCount + trend.getCount();
                record.price = (record.price * record.saleCount + trend.getPrice() * trend.getCount()) / totalCount;
                record.area = (record.area * record.saleCount + trend.getArea() * trend.getCount()) / totalCount;
                // The count is updated only after both averages, which need the old count as their
                // weight.
                record.saleCount = totalCount;
                record.psf = record.price / record.area;
            }
        }
        Collections.sort(records, new DescendingRecordComparator());
        ArrayList<ScoredItem> selected = new ArrayList<>();
        // Walking records newest first and inserting each at index 0 keeps the five latest years
        // in oldest-first order; years 2018 to 2023 give 2019 through 2023. With fewer than five
        // years, all are kept.
        for (ScoredItem record : records) {
            selected.add(0, record);
            if (selected.size() >= 5) {
                break;
            }
        }
        for (ScoredItem record : selected) {
            // x is years since 2000, so 2023 plots at 23 and the x-axis formatter labels it "23".
            priceEntries.add(new Entry(record.year - 2000, (float) (record.price / 1000000)));
            volumeEntries.add(new Entry(record.year - 2000, record.saleCount));
            psfEntries.add(new Entry(record.year - 2000, (float) record.psf));
        }

        // A chart that already has data swaps the selected tab's entries into its data set.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            // The chart's one data set is the one the tab listener last added; giving it the
            // selected tab's entries lets a rebind keep the current tab.
            LineDataSet shown = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            if (tabLayout.getSelectedTabPosition() == 1) {
                shown.setValues(volumeEntries);
            } else if (tabLayout.getSelectedTabPosition() == 2) {
                shown.setValues(psfEntries);
            } else {
                shown.setValues(priceEntries);
            }
            // The data set, the LineData and the chart are each told of the change, so their
            // cached ranges follow the new values.
            shown.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // On the first bind, all three series are built for the listener to swap in, but only
            // price is plotted, matching the first tab.
            priceSeries = series(priceEntries, "Price", new KiloMegaLabelFormatter());
            volumeSeries = series(volumeEntries, "Volume", new WholeNumberAxisFormatter());
            psfSeries = series(psfEntries, "PSF", new TwoDecimalLabelFormatter());
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(priceSeries);
            lineChart.setData(new LineData(dataSets));
        }
        // The line is animated in along x over 1000 ms on every bind.
        lineChart.animateX(1000);
    }

    /** One series styled like the project trend's. */
    private LineDataSet series(ArrayList<Entry> entries, String label, ValueFormatter formatter) {
        // Line and circles share the primary colour. The formatter passed in labels the points:
        // thousands or millions for price, whole numbers for volume, two decimals for PSF.
        int colorPrimary = itemView.getContext().getColor(R.color.colorPrimary);
        LineDataSet series = new LineDataSet(entries, label);
        series.setAxisDependency(YAxis.AxisDependency.RIGHT);
        series.setColor(colorPrimary);
        series.setCircleColor(colorPrimary);
        series.setLineWidth(2f);
        series.setCircleRadius(3f);
        series.setDrawFilled(true);
        series.setHighLightColor(Color.rgb(244, 117, 117));
        series.setValueFormatter(formatter);
        return series;
    }
}
