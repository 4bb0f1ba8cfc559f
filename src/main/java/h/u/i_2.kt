package h.u

import h.r.d_2

/**
 * Fixes text once so each call supplies only the range passed on to f_2.C.
 */
class i_2(val text: CharSequence) : (d_2) -> Any {
  override fun invoke(range: d_2): Any {
    return f_2.C(text, range)
  }
}
