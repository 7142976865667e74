// Stand-in for the MinewebAuth library (no registry here serves it): only the members the launcher calls.
package re.alwyn974.mineweb.auth.exception;

public class DataWrongException extends Exception {

	public DataWrongException(String message) {
		super(message);
	}
}
