package unnamed

/** One entry of the VIP page's feature strip: its icons and label. */
data class PlanIndexItem(val normalIconRes: Int, val selectedIconRes: Int, val indexText: String)
