package unnamed

/** Prepares JSON text for a parser: drops a byte-order mark and surrounding blanks; blank text becomes "{}". */
object JsonHelper {
    @JvmStatic
    fun process(json: String): String {
        val text = json.removePrefix("\uFEFF").trim()
        return if (text.isEmpty()) "{}" else text
    }
}
