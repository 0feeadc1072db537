/*
 * Base for named orders: stores an immutable name and a public callback slot, and optionally logs
 * a deprecation warning on construction.
 */
package unnamed;

public abstract class AbstractOrder {
    protected final String name;
    public Runnable callback = null;
    public AbstractOrder(String name, boolean isDeprecated) {
        this.name = name;
        if (isDeprecated) {
            AppLogger.log(this, "do not handle ORDER any more, %s", name);
        }
    }

    public AbstractOrder(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

}
