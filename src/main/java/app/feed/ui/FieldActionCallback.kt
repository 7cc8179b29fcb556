/*
 * Runs a tap on a dialog form field through its holder's callbacks, and does nothing when the
 * holder has none.
 */
package app.feed.ui

import com.torlarel.app.dialog.Field

/** The form rows name this callback FieldClickAction. */
typealias FieldClickAction = FieldActionCallback

class FieldActionCallback private constructor(
        val field: Field,
        val owner: DialogFieldViewHolder,
        val kind: Int
) : () -> Unit {
    constructor(field: Field, owner: DialogFieldViewHolder) : this(field, owner, 0)

    /**
     * Argument order alone picks the kind: (field, owner) gives 0, which submits actionRoute when
     * action is "submit" and otherwise opens content; (owner, field) gives 1, which always opens
     * content.
     */
    constructor(owner: DialogFieldViewHolder, field: Field) : this(field, owner, 1)

    override fun invoke() {
        when (this.kind) {
            //Action
            0 -> {
                val callbacks = owner.callbacks
                if (field.action == "submit") {
                    callbacks?.submitRoute(field.actionRoute)
                } else {
                    callbacks?.openContent(field.content)
                }
            }
            else -> {
                owner.callbacks?.openContent(field.content)
            }
        }
    }
}
