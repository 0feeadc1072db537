package unnamed;

/**
 * A part the refresh layout drives (header or footer).
 */
public interface RefreshComponent {
}
