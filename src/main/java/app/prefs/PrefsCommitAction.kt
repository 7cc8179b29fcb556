/*
 * Kind 0 commits the owner's editor and returns commit's result. Any other kind clears the editor
 * and returns the owner for chaining.
 */
package app.prefs

import app.task2.Producer

class PrefsCommitAction(
    private val owner: PrefsEditor,
    private val kind: Int,
) : Producer {

    override fun run(): Any? {

        when(kind){

            0 -> return (
                owner.getEditor()
            )
                .commit()
            else -> {
                owner.getEditor().clear();
                return owner
            }
        }



    }

}
