package applog;

/** ReportRetryTask under the name AppLogLoader uses. */
public final class RetryRunnable extends ReportRetryTask {
    public RetryRunnable(RetryReporter reporter, int retryCount) {
        super(reporter, retryCount);
    }
}
