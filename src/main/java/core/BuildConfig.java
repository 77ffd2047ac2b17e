package core;

/** Build constants of the core module. */
public final class BuildConfig {
    public static final boolean DEBUG_LOG = false;

    private BuildConfig() {
    }
}
