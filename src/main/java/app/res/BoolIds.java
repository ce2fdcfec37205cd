/*
 * Holds one bool resource id as a fixed integer literal.
 */
package app.res;

public abstract class BoolIds {
	public static int bool_7f13016f = 2131951983;
}
