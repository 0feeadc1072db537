/*
 * Single-method callback for reporting a throwable together with a tag.
 */
package unnamed;

public interface Logger {
    void log(String tag, Throwable error);

}
