/*
 * Holds forty-one int constants, each named after the hexadecimal value it holds, so other code
 * can use a value through a field name instead of a literal. Nothing here computes or changes
 * them.
 */
package resources;

/**
 * Declared abstract, so it cannot be created with new, and every member is static. The fields are
 * not final, so they are not compile-time constants: they cannot be switch case labels, and an
 * assignment anywhere changes the value for every reader.
 */
public abstract class AttrIds
{
	public static int attr7f040004 = 0x7f040004;
	public static int attr7f040005 = 0x7f040005;
	public static int attr7f040007 = 0x7f040007;
	public static int attr7f04000b = 0x7f04000b;
	public static int attr7f04000c = 0x7f04000c;
	public static int attr7f04001a = 0x7f04001a;
	public static int attr7f04001c = 0x7f04001c;
	public static int attr7f04001e = 0x7f04001e;
	public static int attr7f040021 = 0x7f040021;
	public static int attr7f040022 = 0x7f040022;
	public static int attr7f04002d = 0x7f04002d;
	public static int attr7f04002e = 0x7f04002e;
	public static int attr7f04002f = 0x7f04002f;
	public static int attr7f040042 = 0x7f040042;
	public static int attr7f04009b = 0x7f04009b;
	public static int attr7f0400b8 = 0x7f0400b8;
	public static int attr7f0400c4 = 0x7f0400c4;
	public static int attr7f0400fb = 0x7f0400fb;
	public static int attr7f0400fd = 0x7f0400fd;
	public static int attr7f0400ff = 0x7f0400ff;
	public static int attr7f040100 = 0x7f040100;
	public static int attr7f040101 = 0x7f040101;
	public static int attr7f04011b = 0x7f04011b;
	public static int attr7f040133 = 0x7f040133;
	public static int attr7f040185 = 0x7f040185;
	/**
	 * Of the values in this class, only 0x7f04019c appears in none of the StyleableIds arrays. The
	 * other forty all occur in styleable01010057Of127, and 0x7f04022c also sits at position 15 of
	 * styleable7f04004bOf29.
	 */
	public static int attr7f04019c = 0x7f04019c;
	public static int attr7f0401a0 = 0x7f0401a0;
	public static int attr7f0401a7 = 0x7f0401a7;
	public static int attr7f04022c = 0x7f04022c;
	public static int attr7f04023e = 0x7f04023e;
	public static int attr7f0402d5 = 0x7f0402d5;
	public static int attr7f0402d6 = 0x7f0402d6;
	public static int attr7f04037f = 0x7f04037f;
	public static int attr7f0403a4 = 0x7f0403a4;
	public static int attr7f0403a6 = 0x7f0403a6;
	public static int attr7f0403c3 = 0x7f0403c3;
	public static int attr7f0403c4 = 0x7f0403c4;
	public static int attr7f0403f2 = 0x7f0403f2;
	public static int attr7f040472 = 0x7f040472;
	public static int attr7f0404b2 = 0x7f0404b2;
	public static int attr7f0404b3 = 0x7f0404b3;
}
