/*
 * Checks that HdbBlock reads snake_case JSON keys and falls back to a dash when no project is
 * given. Also checks that HdbFloorRange builds its fixed list of floor bands in floor order.
 */
package app.estate;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import detail.HdbFloorRange;

@RunWith(RobolectricTestRunner.class)
public class HdbBlockJsonTest {

    @Test
    public void snakeCaseNamesAreReadAndAMissingProjectShowsADash() {
        // Uses keys such as blk_no, and leaves out "project" so the fallback applies.
        HdbBlock block = new Gson().fromJson(
                "{\"id\":7,\"blk_no\":\"123A\",\"distance\":250,\"latitude\":1.35,\"longitude\":103.8}",
                HdbBlock.class);
        assertEquals("-", block.getProjectName());
        assertEquals("Bedok Court",
                new Gson().fromJson("{\"project\":\"Bedok Court\"}", HdbBlock.class).getProjectName());
    }

    @Test
    public void floorRangesComeOutInFloorOrder() {
        java.util.List<HdbFloorRange> ranges = HdbFloorRange.createFloorRanges();
        // Seventeen bands of three floors each, 01-03 up to 49-51, cover floors 1 to 51.
        assertEquals(17, ranges.size());
        assertEquals("01-03", ranges.get(0).getIdentifier());
        assertEquals("01 TO 03", ranges.get(0).getLabel());
        assertEquals("49-51", ranges.get(16).getIdentifier());
    }
}
