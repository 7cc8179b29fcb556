package app.text.editing

import app.geometry.BoundsRect
import app.textfield.LayoutProxy
import app.textfield.TextUtils2
import app.textinput.CommitTextCommand
import app.textinput.EditCommand
import app.textinput.FieldValue
import app.textinput.SetSelectionCommand
import app.textlayout.ResultHandler
import app.textlayout.TextRangeBuilder
import app.textlayout.TextRanges
import app.textmapping.OffsetMapper
import app.textstyle.TextDirection

/**
 * Works on a packed Long selection. The code reads the start from the high 32 bits and the end,
 * which is also the cursor, from the low 32 bits.
 */
class TextFieldNavigator(
    val valueState: FieldValue,
    val offsetTracker: OffsetMapper,
    val previousLayout: LayoutProxy?,
    val horizontalPosition: HorizontalPositionCache,
) {
    val text = valueState.text
    val initialSelection: Long = valueState.selection
    val layoutResult = previousLayout?.layout
    /**
     * Each move rewrites this, while initialSelection keeps the value the navigator was built
     * with.
     */
    var selection: Long = initialSelection
    val transformedText = text

    fun selectWith(
        block: TextFieldNavigator.() -> EditCommand?,
    ): List<EditCommand>? {
        // A collapsed selection runs the block and wraps its command, and a null command gives
        // null. A range is deleted and the cursor set to its start instead; for 3..7 that is
        // commit "" and then cursor 3.
        return if (TextRanges.isCollapsed(selection)) {
            val edit: EditCommand? = block()
            edit?.let { listOf(it) }
        } else {
            listOf(
                CommitTextCommand("", 0),
                SetSelectionCommand(TextRanges.min(selection), TextRanges.min(selection)),
            )
        }
    }

    val lineEndOffset: Int?
        get() {
            // With no layout the line offsets can't be computed, so null is returned and callers
            // leave the selection alone.
            val layout = layoutResult ?: return null
            val paragraphs = layout.paragraphs
            val endOffset = TextRanges.max(selection)
            offsetTracker.toTransformed(endOffset)
            // Uses the larger end of the selection, so a range moves to the end of the line
            // holding its right edge.
            val lineEnd = paragraphs.lineEnd(paragraphs.lineForOffset(endOffset), true)
            offsetTracker.toOriginal(lineEnd)
            return lineEnd
        }

    val lineStartOffset: Int?
        get() {
            val layout = layoutResult ?: return null
            val startOffset = TextRanges.min(selection)
            offsetTracker.toTransformed(startOffset)
            // Uses the smaller end of the selection, so a range moves to the start of the line
            // holding its left edge.
            val lineStart = layout.lineStart(layout.paragraphs.lineForOffset(startOffset))
            offsetTracker.toOriginal(lineStart)
            return lineStart
        }

    val nextWordOffset: Int?
        get() {
            val layout = layoutResult ?: return null
            var offset = getCursorOffset()
            while (true) {
                // At or past the end of the text there is no further word, so the text length is
                // returned and the loop stops.
                if (offset >= text.content.length) {
                    return text.content.length
                }
                // Clamped to the last index so wordBoundary is never asked about the position
                // after the last character.
                val boundary = layout.wordBoundary(minOf(offset, transformedText.content.length - 1))
                // The word end is kept in the low 32 bits.
                val wordEnd = (boundary and 0xffffffffL).toInt()
                // A word end that doesn't move forward means the cursor sits between words, so
                // step one character and retry. Each retry raises offset, so the loop ends at the
                // text length at the latest.
                if (wordEnd <= offset) {
                    offset++
                    continue
                }
                offsetTracker.toOriginal(wordEnd)
                return wordEnd
            }
        }

    val prevWordOffset: Int?
        get() {
            val layout = layoutResult ?: return null
            var offset = getCursorOffset()
            while (true) {
                // At offset 0 or below, the start of the text is the answer.
                if (offset <= 0) {
                    return 0
                }
                val boundary = layout.wordBoundary(minOf(offset, transformedText.content.length - 1))
                // The word start is kept in the high 32 bits.
                val wordStart = (boundary shr 32).toInt()
                // A word start at or after the cursor makes no progress, so step back one
                // character. Offset falls each time, so the loop ends at 0 at the latest.
                if (wordStart >= offset) {
                    offset--
                    continue
                }
                offsetTracker.toOriginal(wordStart)
                return wordStart
            }
        }

    val isCursorLtr: Boolean
        get() {
            val layout = layoutResult
            // With no layout the cursor counts as left-to-right, since null is never Rtl.
            return layout?.paragraphDirection(getCursorOffset()) != TextDirection.Rtl
        }

    /**
     * Returns an offset in the [text] that corresponds to horizontal move in the line
     * vertically (by [lineCount] lines).
     */
    fun moveVertically(textLayoutResult: ResultHandler, lineCount: Int): Int {
        val startOffset = getCursorOffset()
        // The x of the first vertical move is kept so repeated up/down keeps the same column.
        // Every horizontal move resets it to null.
        if (horizontalPosition.cachedX == null) {
            horizontalPosition.cachedX = textLayoutResult.cursorRect(startOffset).left
        }
        val layoutResult = textLayoutResult.paragraphs

        val lineNum = layoutResult.lineForOffset(startOffset)
        // Moving above the first line lands at offset 0.
        if (lineNum + lineCount < 0) return 0
        // Moving below the last line lands at the end of the text.
        if (lineNum + lineCount >= layoutResult.lineCount) return transformedText.content.length

        return getVerticalNewSelection(textLayoutResult, lineCount, lineNum)
    }

    private fun getVerticalNewSelection(
        textLayoutResult: ResultHandler,
        lineCount: Int,
        lineNum: Int,
    ): Int {
        val layoutResult = textLayoutResult.paragraphs

        // One pixel above the target line's bottom, so the hit test falls inside that line.
        val lastVerticalOffset = layoutResult.lineBottom(lineNum + lineCount) - 1
        // cachedX was filled in moveVertically before this call.
        val horizontalPosition = horizontalPosition.cachedX!!.toFloat()
        // If the kept x lies past the trailing edge of the target line in the cursor's direction,
        // jump to that line's end instead of hit testing.
        return if (
            (isCursorLtr && horizontalPosition >= textLayoutResult.lineRight(lineNum + lineCount)) ||
            (!isCursorLtr && horizontalPosition <= textLayoutResult.lineLeft(lineNum + lineCount))
        ) {
            /** If moving up or down would make the cursor move out of the current bounds then
             * try to put it on the closest character in the new line that's inside the bounds.*/
            layoutResult.lineEnd(lineNum + lineCount, true)
        } else {
            // x in the high 32 bits, y in the low 32 bits
            layoutResult.offsetForPosition(
                (horizontalPosition.toRawBits().toLong() shl 32) or
                    (lastVerticalOffset.toRawBits().toLong() and 0xffffffffL)
            ).also {
                offsetTracker.toOriginal(it)
            }
        }
    }

    fun getOffsetForPosition(
        textFieldValue: LayoutProxy,
        scaledLine: Int,
    ): Int {
        // Zero bounds are used when either coordinate object is missing, which gives a height of
        // 0.
        val rootCoordinates: BoundsRect =
            textFieldValue.innerCoordinates
                ?.let { coordinates ->
                    textFieldValue.outerCoordinates?.boundsOf(coordinates, true) ?: BoundsRect.Zero
                }
                ?: BoundsRect.Zero

        // Long.toInt keeps the low 32 bits, so this is the selection end.
        val valueCoordinate = valueState.selection.toInt()
        offsetTracker.toTransformed(valueCoordinate)

        val componentCoordinates = textFieldValue.layout.cursorRect(valueCoordinate)
        // The height is kept in the low 32 bits of the packed size.
        val height = Float.fromBits((rootCoordinates.packedSize() and 0xffffffffL).toInt())
        // Moves by scaledLine multiples of the visible height. For a height of 40, scaledLine 2
        // and a cursor top of 10, y is 90.
        val positionY = height * scaledLine + componentCoordinates.top
        val offset =
            textFieldValue.layout.paragraphs.offsetForPosition(
                (componentCoordinates.left.toRawBits().toLong() shl 32) or
                    (positionY.toRawBits().toLong() and 0xffffffffL)
            )
        offsetTracker.toOriginal(offset)

        return offset
    }

    /**
     * Update the TextFieldValue based on the command
     */
    fun moveWordLeft() {
        // clear position caching for up and down movements.
        horizontalPosition.cachedX = null

        // Empty text has no word break, so the selection is left unchanged.
        if (transformedText.content.length <= 0) return

        // Left is backward in left-to-right text and forward in right-to-left text.
        if (isCursorLtr) {
            moveWordStart()
        } else {
            // clear position caching for up and down movements.
            horizontalPosition.cachedX = null

            if (transformedText.content.length <= 0) return

            val wordStart =
                TextUtils2.followingBreak((selection and 0xffffffffL).toInt(), transformedText.content)
            // -1 means no break was found, and the selection is then left unchanged.
            if (wordStart != -1) setSelection(wordStart, wordStart)
        }
    }

    /**
     * Update the TextFieldValue based on the command
     */
    fun moveWordRight() {
        // clear position caching for up and down movements.
        horizontalPosition.cachedX = null

        val annotatedString = transformedText.content

        if (annotatedString.length <= 0) return

        // Goes to the end of the paragraph holding the selection's larger end.
        val adjustedOffset = TextUtils2.paragraphEnd(
            annotatedString, TextRanges.max(selection)
        ).let {
            // Already at a paragraph end and not at the end of the text, so move on to the next
            // paragraph's end. For a cursor at a paragraph end of 10, that is paragraphEnd(11).
            if (it == TextRanges.max(selection) &&
                it != annotatedString.length
            ) {
                TextUtils2.paragraphEnd(
                    annotatedString, it + 1
                )
            } else {
                it
            }
        }

        setSelection(adjustedOffset, adjustedOffset)
    }

    /**
     * Update the TextFieldValue based on the command
     */
    fun moveWordStart() {
        // clear position caching for up and down movements.
        horizontalPosition.cachedX = null

        if (transformedText.content.length <= 0) return

        // The search starts at the cursor, and an existing range collapses to the break.
        val wordStart =
            TextUtils2.precedingBreak((selection and 0xffffffffL).toInt(), transformedText.content)
        if (wordStart != -1) setSelection(wordStart, wordStart)
    }

    /**
     * Update the TextFieldValue based on the command
     */
    fun moveWordEnd() {
        // clear position caching for up and down movements.
        horizontalPosition.cachedX = null

        val annotatedString = transformedText.content

        if (annotatedString.length <= 0) return

        // Goes to the start of the paragraph holding the selection's smaller end.
        val adjustedOffset = TextUtils2
            .paragraphStart(annotatedString, TextRanges.min(selection))
            .let {
                // Already at a paragraph start other than 0, so move back to the previous
                // paragraph's start through it - 1.
                if (it == TextRanges.min(selection) &&
                    it != 0
                ) {
                    TextUtils2.paragraphStart(annotatedString, it - 1)
                } else {
                    it
                }
            }

        setSelection(adjustedOffset, adjustedOffset)
    }

    fun moveWordLeftDirectionAware() {
        horizontalPosition.cachedX = null
        if (transformedText.content.length <= 0) return

        // The mirror of moveWordLeft: forward in left-to-right text and backward in right-to-left
        // text.
        if (isCursorLtr) {
            // clear position caching for up and down movements.
            horizontalPosition.cachedX = null

            if (transformedText.content.length <= 0) return

            val wordStart =
                TextUtils2.followingBreak((selection and 0xffffffffL).toInt(), transformedText.content)
            if (wordStart != -1) {
                setSelection(wordStart, wordStart)
                return
            }
        } else {
            moveWordStart()
        }
    }

    /**
     * Update the TextFieldValue based on the command
     */
    fun moveToLineEnd() {
        // clear position caching for up and down movements.
        horizontalPosition.cachedX = null

        if (transformedText.content.length <= 0) return

        val lineEndOffset = lineEndOffset
        // A null offset, meaning no layout, leaves the selection unchanged.
        if (null != lineEndOffset) setSelection(lineEndOffset, lineEndOffset)
    }

    /**
     * Update the TextFieldValue based on the command
     */
    fun moveToLineStart() {
        // clear position caching for up and down movements.
        horizontalPosition.cachedX = null

        if (transformedText.content.length <= 0) return

        val lineStartOffset = lineStartOffset
        // A null offset, meaning no layout, leaves the selection unchanged.
        if (null != lineStartOffset) setSelection(lineStartOffset, lineStartOffset)
    }

    fun selectAll() {
        if (transformedText.content.length > 0) {
            // Spans the whole text, from 0 to its length. Empty text leaves the selection
            // unchanged.
            selection = TextRangeBuilder.create(
                0,
                transformedText.content.length,
            )
        }
    }

    fun setSelection(
        newStart: Int,
        newEnd: Int,
    ) {
        selection = TextRangeBuilder.create(newStart, newEnd)
    }

    fun getCursorOffset(): Int =
        (selection and 0xffffffffL).toInt().also { offsetTracker.toTransformed(it) }
}
