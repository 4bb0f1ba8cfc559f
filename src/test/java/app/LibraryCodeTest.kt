/*
 * Runs three helpers straight on the JVM: CallbackRunnable choosing between delivering a response
 * and reporting a cancel, SubstringOfRange slicing text, and ThrowableFactory wrapping a cause
 * with one of four constructor shapes.
 */
package app

import app.retrofit.delivery.CallbackRunnable
import h.u.SubstringOfRange
import okhttp3.Request
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ThrowableFactory
import java.io.IOException

class LibraryCodeTest {
  /**
   * A call that has already run; only its cancel flag changes, and execute or enqueue throw if
   * they are ever reached.
   */
  private class FinishedCall(var canceled: Boolean) : Call<String> {
    override fun execute(): Response<String> = throw UnsupportedOperationException()
    override fun enqueue(callback: Callback<String>) = throw UnsupportedOperationException()
    override fun isExecuted() = true
    override fun cancel() { canceled = true }
    override fun isCanceled() = canceled
    override fun clone(): Call<String> = this
    override fun request(): Request = Request.Builder().url("http://127.0.0.1/").build()
    override fun timeout(): Timeout = Timeout.NONE
  }

  @Test
  fun callbackRunnableDeliversOrReportsTheCancel() {
    val got = ArrayList<String>()
    val callback = object : Callback<String> {
      override fun onResponse(call: Call<String>, response: Response<String>) { got.add("response " + response.body()) }
      override fun onFailure(call: Call<String>, t: Throwable) { got.add("failure " + (t as IOException).message) }
    }
    val call = FinishedCall(false)
    CallbackRunnable(call, callback, Response.success("ok")).run()
    call.cancel()
    // Canceled now, so "late" is dropped and onFailure gets an IOException with message Canceled;
    // the cast in onFailure fails the test on any other throwable.
    CallbackRunnable(call, callback, Response.success("late")).run()
    assertEquals(listOf("response ok", "failure Canceled"), got)
  }

  @Test
  fun rangeTakesThatPartOfTheText() {
    // Indexes 6, 7 and 8 of "notification" are c, a, t, so both ends of the range are taken.
    assertEquals("cat", SubstringOfRange("notification")(6..8))
  }

  @Test
  fun throwableFactoryKeepsTheCauseForEachShape() {
    val cause = IllegalStateException("boom")
    val shapes = mapOf(
      0 to IOException::class.java.getConstructor(String::class.java, Throwable::class.java),
      1 to IOException::class.java.getConstructor(Throwable::class.java),
      2 to IOException::class.java.getConstructor(String::class.java),
      3 to IOException::class.java.getConstructor())
    for ((kind, constructor) in shapes) {
      // Even kind 3, the no-argument constructor, must come back holding the given cause.
      val made = ThrowableFactory(kind, constructor)(cause)!!
      assertSame("kind $kind", cause, made.cause)
    }
    assertEquals("boom", ThrowableFactory(2, shapes[2]!!)(cause)!!.message)
    try {
      ThrowableFactory(4, shapes[0]!!)(cause)
      // Not a NullPointerException, so it escapes the catch and fails the test if kind 4 returns
      // instead of throwing.
      throw AssertionError("an unknown kind must throw")
    } catch (expected: NullPointerException) {
    }
  }
}
