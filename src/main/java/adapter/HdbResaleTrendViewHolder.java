package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import sg.dorladex.propertydb.R;

/**
 * Holds a tabbed line chart whose three tabs each swap in one of the three series fields.
 */
public final class HdbResaleTrendViewHolder extends RecyclerView.ViewHolder {

    public final TabLayout tabLayout;
    public final LineChart lineChart;

    /**
     * Entry lists are created empty here and filled by whoever binds the row.
     */
    public final ArrayList<t3.f_2> priceEntries;
    public final ArrayList<t3.f_2> volumeEntries;
    public final ArrayList<t3.f_2> psfEntries;

    /**
     * Series start null; the tab listener reads them, so each must be set before its tab can be
     * selected.
     */
    public t3.h_2 priceSeries;
    public t3.h_2 volumeSeries;
    public t3.h_2 psfSeries;

    public HdbResaleTrendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_hdb_resale_trend, parent, false));

        priceEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        psfEntries = new ArrayList<>();

        tabLayout = itemView.findViewById(R.id.trend_chart_tab_layout);
        // Tabs are added in the order price, volume, psf, which fixes their positions at 0, 1 and
        // 2 as used by the listener below.
        com.google.android.material.tabs.TabLayout.Tab priceTab = tabLayout.i();
        priceTab.a(R.string.project_trend_price);
        tabLayout.b(priceTab);
        com.google.android.material.tabs.TabLayout.Tab volumeTab = tabLayout.i();
        volumeTab.a(R.string.project_trend_volume);
        tabLayout.b(volumeTab);
        com.google.android.material.tabs.TabLayout.Tab psfTab = tabLayout.i();
        psfTab.a(R.string.project_trend_psf);
        tabLayout.b(psfTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        lineChart = itemView.findViewById(R.id.trend_line_chart_view);
        lineChart.setBackgroundColor(Color.WHITE);
        // Description and legend are hidden, and only the left y axis is kept on.
        lineChart.getDescription().a = false;
        lineChart.setTouchEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);

        s3.h_2 xAxis = lineChart.getXAxis();
        // The x axis and the left y axis both show labels cast down to int.
        xAxis.C = 2;
        xAxis.b();
        xAxis.f();
        xAxis.p = true;
        xAxis.f = new TrendXAxisFormatter();
        s3.a_2 yAxis = lineChart.getAxisLeft();
        s3.a_2 yAxis2 = lineChart.getAxisRight();
        yAxis2.a = false;
        yAxis.b();
        yAxis.f();
        yAxis.p = true;
        yAxis.f = new TrendYAxisFormatter();
        lineChart.getLegend().a = false;

        // Each selection removes the data set at index 0 and adds the chosen series, so the chart
        // is expected to hold exactly one data set, and getLineData must already be non-null.
        tabLayout.a(new TabLayout.d_2() {
            // replace the shown data set with the one of the selected tab
            @Override
            public void c(TabLayout.Tab tab) {
                int position = tab.d;
                t3.d_2 lineData;
                switch (position) {
                    case 1:
                        lineData = lineChart.getLineData();
                        lineData.i((t3.h_2) lineData.d(0));
                        lineData.a(volumeSeries);
                        lineChart.setData(lineData);
                        lineChart.invalidate();
                        break;
                    case 2:
                        lineData = lineChart.getLineData();
                        lineData.i((t3.h_2) lineData.d(0));
                        lineData.a(psfSeries);
                        lineChart.setData(lineData);
                        lineChart.invalidate();
                        break;
                    // Any position other than 1 or 2, including 0, falls back to the price series.
                    default:
                        lineData = lineChart.getLineData();
                        lineData.i((t3.h_2) lineData.d(0));
                        lineData.a(priceSeries);
                        lineChart.setData(lineData);
                        lineChart.invalidate();
                        break;
                }
            }

            @Override
            public void a() {
            }

            @Override
            public void b() {
            }
        });
    }
}
