/*
 * Holds menu resource ids: six fixed literals and selectionActions, which reads
 * R.menu.selection_actions.
 */
package app.res;

public abstract class MenuIds {
	public static int menu_7f0e0000 = 2131623936;
	public static int menu_7f0e0001 = 2131623937;
	public static int menu_7f0e0002 = 2131623938;
	public static int menu_7f0e0003 = 2131623939;
	public static int menu_7f0e0004 = 2131623940;
	public static int menu_7f0e0005 = 2131623941;
	public static int selectionActions = R.menu.selection_actions;
}
