// Stand-in for the MinewebAuth library (no registry here serves it): only the members the launcher calls.
package re.alwyn974.mineweb.auth.mineweb.utils;

import re.alwyn974.openlauncherlib.minecraft.AuthInfos;

public class Get {

	/**
	 * The session of the last successful AuthMineweb.start().
	 */
	public static AuthInfos getSession;
}
