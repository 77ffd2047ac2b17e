/*
 * Passes a non-200 HTTP status to the request's onFailure; HttpRequest posts it to
 * ReportConfig.handler.
 */
package applog;

public final class ErrorCodeRunnable implements Runnable {
    public final HttpRequest request;
    public final int errorCode;

    public ErrorCodeRunnable(HttpRequest request, int errorCode) {
        this.request = request;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        this.request.callback.onFailure(this.errorCode);
    }
}
