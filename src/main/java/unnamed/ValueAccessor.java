/*
 * Gets and replaces a single value that is typed only as Object.
 */
package unnamed;

public interface ValueAccessor {
    Object getValue();

    void setValue(Object object);
}
