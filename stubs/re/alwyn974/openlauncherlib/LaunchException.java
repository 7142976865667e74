// Stand-in for the OpenLauncherLib library (no registry here serves it): only the members the launcher calls.
package re.alwyn974.openlauncherlib;

public class LaunchException extends Exception {

	public LaunchException(String message) {
		super(message);
	}
}
