/*
 * A Runnable that carries one retry number and, when run, hands it to its reporter's reportRetry,
 * so a single retry can be posted or scheduled like any other task.
 */
package applog;

/** Sends one retry of a RetryReporter. */
public final class ReportRetryTask implements Runnable {
    public final RetryReporter reporter;
    public final int retryCount;

    public ReportRetryTask(RetryReporter reporter, int retryCount) {
        this.reporter = reporter;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        reporter.reportRetry(retryCount);
    }
}
