/*
 * Gson-mapped holder for the "districts" list, loaded from the raw district resource. getInstance
 * gets its context from AppConfig, reads the resource as UTF-8 line by line into one string, then
 * parses that string into a new instance. getItems returns a separate copy of the list.
 */
package detail;

import app.json.GsonProvider;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import app.estate.District;
import com.google.gson.annotations.SerializedName;
import config.AppConfig;
import sg.dorladex.propertydb.R;

public final class DistrictData {
    @SerializedName("districts")
    private List<District> districts;

    public DistrictData() {
    }

    public final ArrayList<District> getItems() {
        final ArrayList<District> items = new ArrayList<>();
        // Copies into a new list, so callers may change the result freely. A missing "districts"
        // key leaves the field null, and addAll then throws NullPointerException.
        items.addAll(districts);
        return items;
    }

    public static DistrictData getInstance() {
        Context ctx = AppConfig.getInstance().context;
        InputStream inputStream = ctx.getResources().openRawResource(R.raw.district);
        Writer writer = new StringWriter();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = reader.readLine();
            while (line != null) {
                // Lines are written with their terminators removed by readLine, so the JSON text
                // arrives as one unbroken line.
                writer.write(line);
                line = reader.readLine();
            }
        } catch (Exception e) {
            // Errors during reading are logged, not rethrown, and the partial text still goes to
            // the parser.
            Log.e("DistrictData", "Unhandled exception while using JSONResourceReader", e);
        } finally {
            try {
                // Closed in finally, so the stream is released whether or not the read failed.
                inputStream.close();
            } catch (Exception e) {
                Log.e("DistrictData", "Unhandled exception while using JSONResourceReader", e);
            }
        }
        final String json = writer.toString();
        return GsonProvider.gson().fromJson(json, DistrictData.class);
    }

}
