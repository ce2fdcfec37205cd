/*
 * Holds sixteen int constants named after the hexadecimal values they carry, listed in ascending
 * order.
 */
package resources;

public abstract class StringIds
{
	/**
	 * The run has gaps; for example, no field holds 0x7f120005 or 0x7f120006. The same non-final,
	 * static shape as the other id classes applies.
	 */
	public static int string7f120004 = 0x7f120004;
	public static int string7f120007 = 0x7f120007;
	public static int string7f120008 = 0x7f120008;
	public static int string7f12000b = 0x7f12000b;
	public static int string7f12000c = 0x7f12000c;
	public static int string7f12000d = 0x7f12000d;
	public static int string7f12000e = 0x7f12000e;
	public static int string7f12000f = 0x7f12000f;
	public static int string7f120010 = 0x7f120010;
	public static int string7f120011 = 0x7f120011;
	public static int string7f120012 = 0x7f120012;
	public static int string7f120013 = 0x7f120013;
	public static int string7f120014 = 0x7f120014;
	public static int string7f120018 = 0x7f120018;
	public static int string7f12001b = 0x7f12001b;
	public static int string7f12001c = 0x7f12001c;
}
