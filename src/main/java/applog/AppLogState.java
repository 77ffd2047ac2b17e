/*
 * An alias of ReportConfig that cannot be instantiated; callers use the inherited static members.
 */
package applog;

/** The report module's state under its other name: every member is ReportConfig's own. */
public final class AppLogState extends ReportConfig {
    private AppLogState() {
    }
}
