// Stand-in for the MinewebAuth library (no registry here serves it): only the members the launcher calls.
package re.alwyn974.mineweb.auth.exception;

public class DataEmptyException extends Exception {

	public DataEmptyException(String message) {
		super(message);
	}
}
