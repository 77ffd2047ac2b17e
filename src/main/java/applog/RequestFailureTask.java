/*
 * A Runnable that, for kind 2, reports failure code -1 to the callback of the HttpRequest held as
 * its target. Any other kind does nothing when run.
 */
package applog;

import applog.HttpRequest;

/** kind 2: a request that threw (I/O error, or a 200 whose body is not a JSON object) fails with code -1. */
public final class RequestFailureTask implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    public RequestFailureTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 2) ((HttpRequest) target).callback.onFailure(-1);
    }
}
