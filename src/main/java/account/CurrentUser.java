package account;

/**
 * The id of the community member whose page was last loaded.
 */
public final class CurrentUser {
    private static CurrentUser instance;
    private static int userId;

    public static synchronized CurrentUser getInstance() {
        // Created on the first call; synchronized so concurrent first callers get the same
        // instance.
        if (instance == null) {
            instance = new CurrentUser();
        }
        return instance;
    }

    public static void setUserId(int id) {
        userId = id;
    }
}
