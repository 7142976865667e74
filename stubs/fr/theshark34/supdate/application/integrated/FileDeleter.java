// Stand-in for the S-Update library (no registry here serves it): only the members the launcher calls.
package fr.theshark34.supdate.application.integrated;

import java.io.File;
import java.util.Set;

/**
 * After an update, deletes the files that the server no longer lists, only inside the folders
 * that its list names, so that the files at the top of the folder stay.
 */
public class FileDeleter {

	public void onUpdateEnd(File dir, Set<String> listed) {
		for (String path : listed) {
			File folder = new File(dir, path).getParentFile();
			if (folder.equals(dir)) {
				continue;
			}
			for (File file : folder.listFiles(File::isFile)) {
				if (!listed.contains(dir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'))) {
					file.delete();
				}
			}
		}
	}
}
