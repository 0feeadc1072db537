/*
 * Exposes one fixed code string and checks it against two known codes.
 */
package unnamed

object ResultCodes {
  private const val CODE_PRIMARY = "1410103"
  private const val CODE_SECONDARY = "1410101"
  
  /**
   * This value equals neither constant, so both checks return false.
   */
  private val code: String = "1410804"
  
  fun getCode(): String = code
  
  fun isSecondary(): Boolean {
    return code == CODE_SECONDARY
  }

  fun isPrimary(): Boolean {
    return code == CODE_PRIMARY
  }
}
