package ratekit;

import java.util.Date;

/**
 * When to ask for a store review: after both the criteria's days since first use and its number of
 * uses. AppEventListener keeps the first-use date and use count up to date.
 */
public final class RateKitState {
    /**
     * Null until set. Both thresholds must be met before prompting.
     */
    public static Criteria criteria;
    public static Date firstUseDate;
    /**
     * Static fields are shared across the whole process and updated by AppEventListener.
     */
    public static int useCount;

    public static final class Criteria {
        public final int daysUntilPrompt;
        public final int launchesUntilPrompt;

        public Criteria(int daysUntilPrompt, int launchesUntilPrompt) {
            this.daysUntilPrompt = daysUntilPrompt;
            this.launchesUntilPrompt = launchesUntilPrompt;
        }
    }
}
