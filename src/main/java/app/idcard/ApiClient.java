/*
 * One shared counter. Additions are synchronized so concurrent adds lose no counts, and the
 * callback runs inside the lock with the sum just reached.
 */
package app.idcard;

/** The reminder's running total (what UpdateServiceImpl counts up and reads). */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public int totalCount;

    /** Told the new total once a count is added. */
    public interface Callback {
        void onTotal(int total);
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * For example, a total of 2 plus a count of 3 stores and reports 5.
     */
    public synchronized void addTotalCount(int count, Callback callback) {
        totalCount += count;
        if (callback != null) {
            callback.onTotal(totalCount);
        }
    }
}
