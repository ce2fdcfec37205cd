/*
 * Holds twenty-two int constants in ascending order, each named after the hexadecimal value it
 * carries, so callers can refer to a value by field rather than by literal.
 */
package resources;

/**
 * Abstract and static-only. Because no field is final, each read fetches the current field value
 * rather than a value inlined at compile time.
 */
public abstract class LayoutIds
{
	public static int layout7f0c0000 = 0x7f0c0000;
	public static int layout7f0c0002 = 0x7f0c0002;
	public static int layout7f0c0003 = 0x7f0c0003;
	public static int layout7f0c0005 = 0x7f0c0005;
	public static int layout7f0c0006 = 0x7f0c0006;
	public static int layout7f0c0007 = 0x7f0c0007;
	public static int layout7f0c000b = 0x7f0c000b;
	public static int layout7f0c000c = 0x7f0c000c;
	public static int layout7f0c000d = 0x7f0c000d;
	public static int layout7f0c000e = 0x7f0c000e;
	public static int layout7f0c000f = 0x7f0c000f;
	public static int layout7f0c0010 = 0x7f0c0010;
	public static int layout7f0c0011 = 0x7f0c0011;
	public static int layout7f0c0012 = 0x7f0c0012;
	public static int layout7f0c0013 = 0x7f0c0013;
	public static int layout7f0c0015 = 0x7f0c0015;
	public static int layout7f0c0016 = 0x7f0c0016;
	public static int layout7f0c0017 = 0x7f0c0017;
	public static int layout7f0c0018 = 0x7f0c0018;
	public static int layout7f0c0019 = 0x7f0c0019;
	public static int layout7f0c001b = 0x7f0c001b;
	/**
	 * Lies far beyond the otherwise dense run 0x7f0c0000 to 0x7f0c001b above it.
	 */
	public static int layout7f0c00cc = 0x7f0c00cc;
}
