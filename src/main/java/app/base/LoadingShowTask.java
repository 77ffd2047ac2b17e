/*
 * A Runnable that, for kind 2, shows the loading dialog of the target, which must be a
 * BaseActivity.
 */
package app.base;

import app.base.BaseActivity;

/** kind 2: shows the activity's loading dialog. */
public final class LoadingShowTask implements Runnable {
    private final int kind;
    private final Object target;

    public LoadingShowTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Unlike the dismiss task, this makes no check of the dialog's current state.
        if (kind == 2) {
            ((BaseActivity) target).getLoadingDialog().show();
        }
    }
}
