package app.estate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Salespersons whose name matches a query, with the query they answer.
 */
public final class SalespersonSearchResult {
    /**
     * query is the text these salespersons answer. It lets a reply be matched to the search that
     * asked for it.
     */
    @SerializedName("query")
    private String query;
    /**
     * Null when the key is missing from the reply.
     */
    @SerializedName("salespersons")
    private List<Salesperson> salespersons;

    public final String getQuery() {
        return this.query;
    }

    public final List<Salesperson> getSalespersons() {
        return this.salespersons;
    }
}
