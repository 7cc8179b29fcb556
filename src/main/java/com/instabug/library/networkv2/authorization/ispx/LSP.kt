package com.instabug.library.networkv2.authorization.ispx

import app.strings.StringDecoder

/**
 * Each getter ignores its index and returns a fixed header name or value, or a string from native
 * code.
 */
class LSP: StringDecoder {
    override fun getTextAt(i: Int) = "Authorization"

    override fun getTextFrom(i: Int) = Csqp()

    override fun getTextShifted(i: Int) = ":"

    override fun getTextMixed(i: Int) = "Accept-Charset"

    override fun getTextDefault() = "UTF-8"

    override fun getTextTail() = "Content-Type"

    override fun getTextPart(i: Int) = gQlh()

    override fun getTextSuffix(i: Int) = "amx "

    external fun Csqp(): String

    external fun gQlh(): String

}
