/*
 * Holds a result's status, items, details and message in public final fields. The constructor
 * stores each argument as given, with no null checks or copying, so later changes to the passed
 * list show through items.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ModelResult {
    public static final int DEFAULT_FLAGS = 0;
    public final ResultDetails details;
    public final List<ResultItem> items;
    public final String message;
    public final ResultStatus status;

    /**
     * Mutable holder whose defaults are a null status and null details, an empty item list and an
     * empty message.
     */
    public static final class Builder {
        public ResultStatus status = null;
        public final ArrayList<ResultItem> items = new ArrayList<>();
        public ResultDetails details = null;
        public String message = "";
    }

    static {
        Collections.unmodifiableList(new ArrayList());
    }

    public ModelResult(ResultStatus status, List<ResultItem> items, ResultDetails details, String message) {
        this.status = status;
        this.items = items;
        this.details = details;
        this.message = message;
    }
}
