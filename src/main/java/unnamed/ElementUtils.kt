/*
 * Lists a holder's four rules, primary first and quaternary last.
 */
package unnamed

fun ElementHolder.getElements(): Collection<ElementRule> =
  listOf(rules().primaryRule(), rules().secondaryRule(), rules().tertiaryRule(), rules().quaternaryRule())
