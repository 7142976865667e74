// Stand-in for the MinewebAuth library (no registry here serves it): only the members the launcher calls.
package re.alwyn974.mineweb.auth.mineweb.utils;

public enum TypeConnection {
	launcher
}
