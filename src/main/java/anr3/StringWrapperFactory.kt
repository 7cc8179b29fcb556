/*
 * Wraps each string in a ThreadBlock; CREATE holds one shared instance.
 */
package anr3

class StringWrapperFactory : (String) -> ThreadBlock {
    override fun invoke(it: String) = ThreadBlock(it)

    companion object {
        @JvmField
        val CREATE = StringWrapperFactory()
    }
}
