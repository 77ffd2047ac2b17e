package tasks;

import applog.HttpRequest;

/** kind 3: sends an HttpRequest as POST (on the executor thread that runs this). */
public final class SwitchRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 3) ((HttpRequest) target).sendRequest("POST");
    }
}
