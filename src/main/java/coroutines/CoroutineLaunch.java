/*
 * Static Java helper that resolves the launch arguments and then delegates to BuildersKt.launch.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** launch() with defaults: mask bit 1 leaves out the context, bit 2 the start mode. */
public final class CoroutineLaunch {
    private CoroutineLaunch() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job launch(CoroutineScope scope, CoroutineContext context, Object start, Function2<?, ?, ?> block, int mask) {
        // A null context also falls back to EmptyCoroutineContext, so mask 0 with a null context
        // behaves like mask 1.
        CoroutineContext ctx = (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        // A start value that is not a CoroutineStart also means DEFAULT; mask 3 ignores both
        // arguments.
        CoroutineStart mode = (mask & 2) != 0 || !(start instanceof CoroutineStart) ? CoroutineStart.DEFAULT : (CoroutineStart) start;
        return BuildersKt.launch(scope, ctx, mode, (Function2) block);
    }
}
