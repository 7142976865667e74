// Stand-in for the MinewebAuth library (no registry here serves it): only the members the launcher calls.
package re.alwyn974.mineweb.auth.exception;

public class ServerNotFoundException extends Exception {

	public ServerNotFoundException(String message) {
		super(message);
	}
}
