/*
 * Fixed build constants for a release build of the library package, with debugging off.
 */
package unnamed;

public final class BuildInfo {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.scwang.smartrefresh.header";
    public static final String BUILD_TYPE = "release";
    public static final String EMPTY_SUFFIX = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

}
