/*
 * Holds five int constants named after the hexadecimal values they carry, with no other logic.
 */
package resources;

public abstract class StyleIds
{
	public static int style7f130004 = 0x7f130004;
	public static int style7f1300de = 0x7f1300de;
	public static int style7f13029f = 0x7f13029f;
	public static int style7f1302ab = 0x7f1302ab;
	public static int style7f1302ac = 0x7f1302ac;
}
