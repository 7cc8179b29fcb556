/*
 * Builds a new selection list. Cases 0 and 1 add the option and pass the result through
 * y40.e_2.b0, case 2 appends it, and other cases remove it. A null list yields only the option, or
 * an empty list when removing.
 */
package app.ordering.ui

import com.torlarel.app.ordering.models.Option

class OptionSelectionFilter(private val option: Option, private val caseIndex: Int) :
    Function2<String, List<Option>?, Any> {
    override fun invoke(
        key: String,
        list: List<Option>?,
    ): Any {
        return when (caseIndex) {
            0, 1 -> list?.let {
                y40.e_2.b0(it.plus(option))
            } ?: arrayListOf(option)

            2 -> list?.let {
                it.plus(option)
            } ?: listOf(option)
            else -> list?.minus(option)
                ?: emptyList()
        }
    }
}
