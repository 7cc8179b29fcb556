package app.curve

import kotlin.math.max

/**
 * Growable long array. Only the first size entries of values are meaningful.
 */
class LongList {
  fun contains(value: Long): Boolean {
    for (i in 0 until size)
      if (values[i] == value)
        return true
    return false
  }

  fun add(value: Long) {
    if (mode == 0) {
      if (!contains(value)) {
        if (size >= values.size)
          // At least doubles, and growth from an empty array gives one slot.
          values = values.copyOf(max(size + 1, values.size * 2))
        values[size] = value
        if (size >= size)
          ++size
      }
    } else {
      if (size == values.size)
        values = values.copyOf(size * 2)
      values[size++] = value
    }
  }

  fun addAll(inputValues: LongArray) {
    val newSize: Int = size + inputValues.size
    if (newSize > values.size)
      values = values.copyOf(max(values.size * 2, newSize))
    // Appends without a duplicate check, even in mode 0.
    System.arraycopy(inputValues, 0, values, size, inputValues.size)
    size = newSize
  }

  @Throws(IndexOutOfBoundsException::class)
  operator fun get(index: Int): Long {
    if (index < 0 || index >= size)
      throw IndexOutOfBoundsException("Invalid index $index, size is $size")
    return values[index]
  }

  fun remove(value: Long) {
    for (i in 0 until size) {
      if (value == values[i]) {
        // Shifts later entries left to keep order. Only the first match is removed, and an absent
        // value changes nothing.
        for (j in i until size - 1)
          values[j] = values[j + 1]
        size--
        return
      }
    }
  }

  constructor(mode: Int, _ldefaultMode: Byte) {
    this.mode = mode
    values = if (mode == 1) LongArray(32) else LongArray(0)
  }

  constructor(outputs: Int): this(1, 1) {
      // Mode 1 with an initial capacity of outputs.
      values = LongArray(outputs)
  }

  // 0: add skips values already present, 1: add always appends
  var mode: Int = 1
  var size: Int = 0
  var values = LongArray(0)
}
