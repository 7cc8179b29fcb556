/*
 * Evaluates the stored function against whatever scope it is given.
 */
package app.compose2

data class ComputedValueHolder(@JvmField val compute: (ValueScope) -> Any?) : ValueHolder {
    override fun evaluate(scope: ValueScope): Any? = compute(scope)
}
