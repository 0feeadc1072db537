/*
 * Declares only contracts: a holder supplies a rule set, which supplies exactly four rules in a
 * fixed order.
 */
package unnamed

/** One rule of an element. */
interface ElementRule

/** The four rules of an element, from the first to the last. */
interface ElementRules {
    fun primaryRule(): ElementRule
    fun secondaryRule(): ElementRule
    fun tertiaryRule(): ElementRule
    fun quaternaryRule(): ElementRule
}

/** Something that carries element rules. */
interface ElementHolder {
    fun rules(): ElementRules
}
