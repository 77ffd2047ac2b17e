/*
 * Holds a retry count exposed through CountSource; reset does nothing, so only assignment or the
 * constructor changes it.
 */
package applog;

import counter.CountSource;

public final class RetryCounter implements CountSource {
    public int count;

    public RetryCounter() {
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void reset() {
    }

    public RetryCounter(int count) {
        this.count = count;
    }
}
