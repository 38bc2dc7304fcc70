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
 * Shows total, sale and rental counts on one line chart, one series at a time by tab.
 */
public final class SalespersonStatViewHolder extends RecyclerView.ViewHolder {

    public final TabLayout tabLayout;
    public final LineChart statChart;

    public final ArrayList<t3.f_2> totalEntries;
    public final ArrayList<t3.f_2> saleEntries;
    public final ArrayList<t3.f_2> rentalEntries;

    /**
     * Series start null; each must be assigned before its tab is selected.
     */
    public t3.h_2 totalSeries;
    public t3.h_2 saleSeries;
    public t3.h_2 rentalSeries;

    public SalespersonStatViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_salesperson_transaction_stat, parent, false));

        totalEntries = new ArrayList<>();
        saleEntries = new ArrayList<>();
        rentalEntries = new ArrayList<>();

        tabLayout = itemView.findViewById(R.id.stat_chart_tab_layout);
        // Tabs go in as total, sale, rental, so the switch maps 1 to sale and 2 to rental.
        TabLayout.Tab totalTab = tabLayout.i();
        totalTab.a(R.string.salesperson_stat_total);
        tabLayout.b(totalTab);
        TabLayout.Tab saleTab = tabLayout.i();
        saleTab.a(R.string.salesperson_stat_sale);
        tabLayout.b(saleTab);
        TabLayout.Tab rentalTab = tabLayout.i();
        rentalTab.a(R.string.salesperson_stat_rental);
        tabLayout.b(rentalTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        statChart = itemView.findViewById(R.id.stat_line_chart_view);
        statChart.setBackgroundColor(Color.WHITE);
        // Description, right axis and legend are hidden; labels on both drawn axes are cast to
        // int.
        statChart.getDescription().a = false;
        statChart.setTouchEnabled(true);
        statChart.setDrawGridBackground(false);
        statChart.setDragEnabled(true);
        statChart.setScaleEnabled(true);
        statChart.setPinchZoom(true);

        s3.h_2 xAxis = statChart.getXAxis();
        xAxis.C = 2;
        xAxis.b();
        xAxis.f();
        xAxis.p = true;
        xAxis.f = new StatXAxisFormatter();
        s3.a_2 yAxis = statChart.getAxisLeft();
        s3.a_2 yAxis2 = statChart.getAxisRight();
        yAxis2.a = false;
        yAxis.b();
        yAxis.f();
        yAxis.p = true;
        yAxis.f = new StatYAxisFormatter();
        statChart.getLegend().a = false;

        // Each selection drops data set 0 and adds the chosen series, so the chart data must exist
        // and hold one set.
        tabLayout.a(new TabLayout.d_2() {
            // replace the shown data set with the one of the selected tab
            @Override
            public void c(TabLayout.Tab tab) {
                int position = tab.d;
                t3.d_2 lineData;
                switch (position) {
                    case 1:
                        lineData = statChart.getLineData();
                        lineData.i((t3.h_2) lineData.d(0));
                        lineData.a(saleSeries);
                        statChart.setData(lineData);
                        statChart.invalidate();
                        break;
                    case 2:
                        lineData = statChart.getLineData();
                        lineData.i((t3.h_2) lineData.d(0));
                        lineData.a(rentalSeries);
                        statChart.setData(lineData);
                        statChart.invalidate();
                        break;
                    // Position 0 and any other unmatched value show the total series.
                    default:
                        lineData = statChart.getLineData();
                        lineData.i((t3.h_2) lineData.d(0));
                        lineData.a(totalSeries);
                        statChart.setData(lineData);
                        statChart.invalidate();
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
