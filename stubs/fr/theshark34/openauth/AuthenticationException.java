// Stand-in for the OpenAuth library (no registry here serves it): only the members the launcher calls.
package fr.theshark34.openauth;

public class AuthenticationException extends Exception {

	public AuthenticationException(String message) {
		super(message);
	}
}
