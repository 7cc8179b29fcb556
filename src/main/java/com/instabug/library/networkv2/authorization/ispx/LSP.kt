package com.instabug.library.networkv2.authorization.ispx

import app.strings.StringDecoder

/**
 * Each getter ignores its index and returns a fixed header name or value, or a string from native
 * code. It stands in the served SDK's place under the same name, so it also answers the served
 * SDK's own interface [d] (each member hands on to the getter of the same value) and loads the
 * native library on creation, as the served class does.
 */
class LSP: StringDecoder, d {
    init {
        // A failed load is swallowed; the native getters then throw when called.
        runCatching { System.loadLibrary("ibg-native") }
    }

    override fun getTextAt(i: Int) = "Authorization"

    override fun getTextFrom(i: Int) = Csqp()

    override fun getTextShifted(i: Int) = ":"

    override fun getTextMixed(i: Int) = "Accept-Charset"

    override fun getTextDefault() = "UTF-8"

    override fun getTextTail() = "Content-Type"

    override fun getTextPart(i: Int) = gQlh()

    override fun getTextSuffix(i: Int) = "amx "

    override fun b(i: Int) = getTextAt(i)

    override fun d(i: Int) = getTextFrom(i)

    override fun f(i: Int) = getTextShifted(i)

    override fun e(i: Int) = getTextMixed(i)

    override fun a() = getTextDefault()

    override fun b() = getTextTail()

    override fun a(i: Int) = getTextPart(i)

    override fun c(i: Int) = getTextSuffix(i)

    external fun Csqp(): String

    external fun gQlh(): String

}
