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
 * Mirrors the resale trend holder: three tabs each swap one series onto the chart, using the
 * Project axis formatters.
 */
public final class ProjectTransactionTrendViewHolder extends RecyclerView.ViewHolder {

    public final TabLayout tabLayout;
    public final LineChart lineChart;

    public final ArrayList<t3.f_2> priceEntries;
    public final ArrayList<t3.f_2> volumeEntries;
    public final ArrayList<t3.f_2> psfEntries;

    /**
     * Series start null and must be assigned before the tab listener can show them.
     */
    public t3.h_2 priceSeries;
    public t3.h_2 volumeSeries;
    public t3.h_2 psfSeries;

    public ProjectTransactionTrendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_project_transaction_trend, parent, false));

        priceEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        psfEntries = new ArrayList<>();

        tabLayout = itemView.findViewById(R.id.trend_chart_tab_layout);
        // Tab order price, volume, psf gives positions 0, 1 and 2, matching the switch below.
        TabLayout.Tab priceTab = tabLayout.i();
        priceTab.a(R.string.project_trend_price);
        tabLayout.b(priceTab);
        TabLayout.Tab volumeTab = tabLayout.i();
        volumeTab.a(R.string.project_trend_volume);
        tabLayout.b(volumeTab);
        TabLayout.Tab psfTab = tabLayout.i();
        psfTab.a(R.string.project_trend_psf);
        tabLayout.b(psfTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        lineChart = itemView.findViewById(R.id.trend_line_chart_view);
        lineChart.setBackgroundColor(Color.WHITE);
        // Description, right axis and legend are turned off; only the x axis and the left y axis
        // draw.
        lineChart.getDescription().a = false;
        lineChart.setTouchEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);

        s3.h_2 xAxis = lineChart.getXAxis();
        xAxis.C = 2;
        xAxis.b();
        xAxis.f();
        xAxis.p = true;
        xAxis.f = new ProjectXAxisFormatter();
        s3.a_2 yAxis = lineChart.getAxisLeft();
        s3.a_2 yAxis2 = lineChart.getAxisRight();
        yAxis2.a = false;
        yAxis.b();
        yAxis.f();
        yAxis.p = true;
        yAxis.f = new ProjectYAxisFormatter();
        lineChart.getLegend().a = false;

        // Removes the data set at index 0 and adds the selected series, so the chart must already
        // hold data with one set.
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
                    // Position 0 and any unmatched position show the price series.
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
