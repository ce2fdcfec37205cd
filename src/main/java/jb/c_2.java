package jb;

import hb.g_2;

import java.io.Serializable;

public abstract class c_2 {
    public abstract int b(int bitCount);

    public abstract int c();

    public abstract int d(int until);

    /**
     * Returns a number from between (inclusive) to until (exclusive).
     */
    public int e(int between, int until) {
        d_2.b(between, until);

        int range = until - between;
        if (range > 0 || range == Integer.MIN_VALUE) {
            int number;
            if ((-range & range) == range) {
                number = b(d_2.c(range));
            }
            else {
                int bits;
                do {
                    bits = c() >>> 1;
                    number = bits % range;
                } while (bits - number + (range - 1) < 0);
            }
            return between + number;
        }

        // The range does not fit into an int: draw until a value lands inside it.
        while (true) {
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

    private static final c_2 b = bb.b_2.a.b();

    /**
     * Returns the platform generator the default generator delegates to.
     */
    public static final c_2 a() {
        return b;
    }

    /**
     * The default generator; every call goes to the platform generator.
     */
    public static final class a_2 extends c_2 implements Serializable {
        private a_2() {
        }

        public a_2(g_2 marker) {
            this();
        }

        @Override
        public int b(int bitCount) {
            return c_2.a().b(bitCount);
        }

        @Override
        public int c() {
            return c_2.a().c();
        }

        @Override
        public int d(int until) {
            return c_2.a().d(until);
        }

        @Override
        public int e(int between, int until) {
            return c_2.a().e(between, until);
        }
    }
}
