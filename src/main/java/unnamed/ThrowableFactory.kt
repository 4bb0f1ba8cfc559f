package unnamed

import java.lang.reflect.Constructor

/**
 * Creates a new throwable through [constructor] that carries the given one as its cause.
 * [kind] selects the constructor shape: (message, cause), (cause), (message) or ().
 */
class ThrowableFactory(kind: Int, constructor: Any) : (Throwable) -> Throwable? {
    val kind: Int = kind

    val constructor: Any = constructor

    override fun invoke(e: Throwable): Throwable? {
        // Only the four constructor shapes above are known
        if (kind !in 0..3) throw NullPointerException()
        // Any exception from the reflective call, such as wrong arguments or initCause on a
        // throwable that already has a cause, becomes null rather than propagating.
        return kotlin.runCatching {
            when (kind) {
                0 -> (constructor as? Constructor<*>)?.newInstance(e.message, e) as? Throwable
                1 -> (constructor as? Constructor<*>)?.newInstance(e) as? Throwable
                // Shapes 2 and 3 take no cause argument, so the cause is attached afterwards with
                // initCause.
                2 -> (constructor as? Constructor<*>)?.newInstance(e.message)?.also { (it as Throwable).initCause(e) } as? Throwable
                else -> (constructor as? Constructor<*>)?.newInstance()?.also { (it as Throwable).initCause(e) } as? Throwable
            }
        }.getOrNull()
    }
}
