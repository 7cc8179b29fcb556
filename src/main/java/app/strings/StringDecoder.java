/*
 * Contract for obtaining text by integer key; two of its variants take no key.
 */
package app.strings;

public interface StringDecoder {
	 String getTextAt(int key);

	 String getTextFrom(int key);

	 String getTextShifted(int key);

	 String getTextMixed(int key);

	 String getTextDefault();

	 String getTextTail();

	 String getTextPart(int key);

	 String getTextSuffix(int key);
}
