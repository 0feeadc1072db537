package unnamed;

/**
 * The refresh layout that hosts headers and footers.
 */
public interface RefreshLayout {
}
