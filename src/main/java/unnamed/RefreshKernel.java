package unnamed;

/**
 * The refresh layout's internals, handed to a component when it is set up.
 */
public interface RefreshKernel {
}
