/*
 * A mutable record with zero or empty defaults; nothing here checks the values.
 */
package unnamed

/** The state of one asset package install: type, id, install state, version and supported aspect ratios. */
class AssetInfo {
    var assetType: Int = 0
    var packageName: String = ""
    var installState: Int = 0
    var packageVersion: Int = 0
    var aspectRatio: Int = 0
}
