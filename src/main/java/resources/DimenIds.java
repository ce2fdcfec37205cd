/*
 * Holds thirteen int constants, each named after the hexadecimal value it carries, in ascending
 * order.
 */
package resources;

/**
 * Abstract with static, non-final fields, as in AttrIds. The values can be reassigned at run time
 * and cannot serve as switch labels.
 */
public abstract class DimenIds
{
	public static int dimen7f070016 = 0x7f070016;
	public static int dimen7f070017 = 0x7f070017;
	public static int dimen7f070029 = 0x7f070029;
	public static int dimen7f07002a = 0x7f07002a;
	public static int dimen7f070036 = 0x7f070036;
	public static int dimen7f070037 = 0x7f070037;
	public static int dimen7f07003b = 0x7f07003b;
	public static int dimen7f07003c = 0x7f07003c;
	public static int dimen7f07003d = 0x7f07003d;
	public static int dimen7f070364 = 0x7f070364;
	public static int dimen7f070365 = 0x7f070365;
	public static int dimen7f070367 = 0x7f070367;
	public static int dimen7f070368 = 0x7f070368;
}
