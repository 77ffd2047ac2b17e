package androidx.appcompat.app;

import app.base.BaseActivity;

/** kind 2: shows the activity's loading dialog. */
public final class b_2 implements Runnable {
    private final int kind;
    private final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((BaseActivity) target).getPresenter().show();
        }
    }
}
