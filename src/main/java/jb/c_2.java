package jb;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;
import kotlin.random.RandomKt;

import java.io.Serializable;

public abstract class c_2 {
    public abstract int b(int bitCount);

    public abstract int c();

    public abstract int d(int until);

    /**
     * Returns a number from between (inclusive) to until (exclusive).
     */
    public int e(int between, int until) {
        RandomKt.checkRangeBounds(between, until);

        int range = until - between;
        // A negative range means until - between overflowed. The one overflow handled here is
        // exactly 2^31, which is Integer.MIN_VALUE and is also a power of two.
        if (range > 0 || range == Integer.MIN_VALUE) {
            int number;
            // For a power of two, take exactly log2(range) raw bits. For example, range 8 takes 3
            // bits, giving 0..7 with no bias; Integer.MIN_VALUE takes 31 bits.
            if ((-range & range) == range) {
                number = b(RandomKt.fastLog2(range));
            }
            else {
                int bits;
                do {
                    // The unsigned shift keeps a non-negative 31-bit value, so the remainder is
                    // never negative.
                    bits = c() >>> 1;
                    // The loop condition overflows to negative only when bits lies in the last
                    // incomplete block of range values. Redrawing then keeps every remainder
                    // equally likely.
                    number = bits % range;
                } while (bits - number + (range - 1) < 0);
            }
            return between + number;
        }

        // The range does not fit into an int: draw until a value lands inside it.
        while (true) {
            // The span exceeds Integer.MAX_VALUE, so more than half of all ints lie inside it.
            // Each draw is accepted with probability above one half.
            int number = c();
            if (number >= between && number < until) {
                return number;
            }
        }
    }

    /**
     * The default generator.
     */
    public static final a_2 a = new a_2(null);

    private static final Random b = kotlin.internal.PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();

    /**
     * Returns the platform generator the default generator delegates to.
     */
    public static final Random a() {
        return b;
    }

    /**
     * The default generator; every call goes to the platform generator.
     */
    public static final class a_2 extends c_2 implements Serializable {
        private a_2() {
        }

        public a_2(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int b(int bitCount) {
            return c_2.a().nextBits(bitCount);
        }

        @Override
        public int c() {
            return c_2.a().nextInt();
        }

        @Override
        public int d(int until) {
            return c_2.a().nextInt(until);
        }

        @Override
        public int e(int between, int until) {
            return c_2.a().nextInt(between, until);
        }
    }
}
