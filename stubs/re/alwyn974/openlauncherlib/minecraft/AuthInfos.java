// Stand-in for the OpenLauncherLib library (no registry here serves it): only the members the launcher calls.
package re.alwyn974.openlauncherlib.minecraft;

/**
 * A signed-in player's session, handed to the game.
 */
public class AuthInfos {

	private final String username;
	private final String accessToken;
	private final String uuid;

	public AuthInfos(String username, String accessToken, String uuid) {
		this.username = username;
		this.accessToken = accessToken;
		this.uuid = uuid;
	}

	public String getUsername() {
		return username;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getUuid() {
		return uuid;
	}
}
