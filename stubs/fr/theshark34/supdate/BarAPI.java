// Stand-in for the S-Update library (no registry here serves it): only the members the launcher calls.
package fr.theshark34.supdate;

/**
 * The counts of the running update, kept by SUpdate.start().
 */
public class BarAPI {

	static int numberOfFileToDownload;
	static int numberOfDownloadedFiles;

	public static int getNumberOfFileToDownload() {
		return numberOfFileToDownload;
	}

	public static int getNumberOfDownloadedFiles() {
		return numberOfDownloadedFiles;
	}
}
