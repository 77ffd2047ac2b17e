/*
 * Contract for a source that reports a count and can reset it.
 */
package counter;

public interface CountSource {
    int getCount();

    void reset();
}
