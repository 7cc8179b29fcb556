/*
 * A one-argument function picked by index: 0 returns a FieldItem's value, 1 its key, and any other
 * index returns true when a ResourceReport has no reportOwner. Three shared instances cover these
 * cases, and a wrong argument type throws ClassCastException.
 */
package app.functions

import app.fields.FieldItem
import app.reports.ResourceReport

class FieldSelectorLambda : (Any?) -> Any? {

    val index: Int

    companion object {
        val FIRST = FieldSelectorLambda(0)
        val SECOND = FieldSelectorLambda(1)
        val THIRD = FieldSelectorLambda(2)
    }

    constructor(idx: Int) {
        index = idx
    }

    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> {
                val item = p1 as FieldItem
                item.value
            }
            1 -> {
                val item = p1 as FieldItem
                item.key
            }
            else -> {
                val resource = p1 as ResourceReport
                resource.reportOwner == null
            }
        }
    }
}
