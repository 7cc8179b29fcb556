package app.contacts

/**
 * The contacts list's sort key after favourites and names (PhoneNumberLoadLambda's compareBy): a
 * contact whose name looks like a phone number comes after those with a real name.
 */
class CommentsAdapter(private val viewModel: PhoneNumberViewModel, private val kind: Int) : (Any?) -> Comparable<*>? {
    override fun invoke(item: Any?): Comparable<*>? {
        val name = (item as ContactData).name
        return !name.isNullOrEmpty() && PhoneNumberViewModel.isPhoneLike(viewModel, name)
    }
}
