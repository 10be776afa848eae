/*
 * Generates random Int values no lower than 65536 through a shared zero-arity instance.
 */
package util.random

import kotlin.jvm.internal.Lambda
import kotlin.random.Random

class RandomPortGenerator(arity: Int) : Lambda<Int>(arity), () -> Int {
    // Uniform value in [65536, Int.MAX_VALUE]
    override fun invoke(): Int = Random.nextInt(2147418112) + 65536

    companion object {
        /**
         * 2147418112 plus 65536 is 2^31, so the largest result is exactly Int.MAX_VALUE, with no
         * overflow.
         */
        @JvmField
        val INSTANCE = RandomPortGenerator(0)
    }
}
