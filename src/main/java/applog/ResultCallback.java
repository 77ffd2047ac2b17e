/*
 * A single-method callback that receives one result of any type.
 */
package applog;

public interface ResultCallback {
    void onResult(Object result);
}
