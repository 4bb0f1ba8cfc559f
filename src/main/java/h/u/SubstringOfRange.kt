/*
 * Wraps substring as a function value. For text "speaker", invoke(0..2) gives "spe", because both
 * ends of the range are included.
 */
package h.u

/**
 * Fixes text once so each call supplies only the range of it to take.
 */
class SubstringOfRange(val text: CharSequence) : (IntRange) -> Any {
  override fun invoke(range: IntRange): Any {
    return text.substring(range)
  }
}
