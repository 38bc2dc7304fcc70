package adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import detail.ScoredItem;

public class DescendingRecordComparatorTest {
    @Test
    public void yearsSortLatestFirst() {
        List<ScoredItem> years = new ArrayList<>();
        for (int year : new int[] {2021, 2023, 2022}) {
            ScoredItem item = new ScoredItem();
            item.count = year;
            years.add(item);
        }
        years.sort(new DescendingRecordComparator());
        assertEquals(List.of(2023, 2022, 2021), List.of(years.get(0).count, years.get(1).count, years.get(2).count));
    }
}
