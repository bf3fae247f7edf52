package j3.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintStream;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/* ---------------------------------------------------------------- *\
 *  FileSystemUtils
/* ---------------------------------------------------------------- *
/* <p>
/* Offre alcuni metodi di utilita'  orientati alla gestione del
/* File System (cancellazione di directory, scrittura di file, etc).
/* </p>
**/
/* ---------------------------------------------------------------- */

public class FileSystemUtils {
private static boolean debugEnabled = false;

/**
 * Delete the directory and all subdirectories specified by the given
 * <code>dir/<code> parameter.
 * <p>
 * If all the files and subdirectories are deleted successfully,
 * then return true; otherwise return false. 
 */
public static boolean deleteDir(String dir) {
	File dirFile=new File(dir);
	boolean isDeleted=true;
	// A path that is not a directory skips this block and is deleted as a single file.
	if (dirFile.isDirectory()) {
		File [] lista=dirFile.listFiles();
		for (int i=0; i<lista.length; i++) {
			// deleteFile comes first in the && so every entry is attempted even after an earlier
			// failure.
			isDeleted=(deleteFile(lista[i]) && isDeleted);
		}
	}
	// The directory itself is deleted only when all its entries were removed.
	if (isDeleted) {
		isDeleted = (dirFile.delete() && isDeleted);
	}
	return isDeleted;
}

/**
 * Delete the directory and all subdirectories specified by the given
 * <code>dir/<code>.
 * <p>
 * If all the files and subdirectories are deleted successfully,
 * then return true; otherwise return false. 
 */
private static boolean deleteFile(File dir) {
	String methodid="FileSystemUtils:deleteDirectory";
	if (dir.isDirectory()) {
		File [] lista=dir.listFiles();
		// Child results are ignored here; a leftover child makes this directory's delete fail, and
		// that failure is reported.
		for (int i=0; i<lista.length; i++) {
			deleteFile(lista[i]);
		}
	}
	boolean isDeleted=dir.delete();
	if (!isDeleted) {
		Logger.getLogger("j3.util")
		.log(Priority.DEBUG,
				methodid+": Il file '"+dir+"' non \u00e8 cancellabile.");
	}
	if (dir.exists()) {
		Logger.getLogger("j3.util")
		.log(Priority.DEBUG,
				methodid+": Il file '"+dir+"' non \u00e8 stato cancellato.");
	}
	return isDeleted;
}

/**
 * Get ready to use defined filter for 'xml' files.
 */
public static FilenameFilter getFileNameXmlFilter() {
	return new FilenameFilter() {
		public boolean accept(File dir, String name) {
			// The match ignores case, e.g. "Map.XML" is accepted.
			return name.toLowerCase().endsWith(".xml");
		}
	};
}

/**
 * Use Java property specific at operative system running to
 * express in the right way the file separator.
 */
public static String replaceFileSeparator(String filePath) {
	// '|' serves as a portable separator, e.g. "maps|a.xml" becomes "maps/a.xml" where the
	// separator is '/'.
	return filePath.replace('|',System.getProperty("file.separator").toCharArray()[0]);
}

/**
 * Update text file contants. If the old file is present it will
 * be deleted.
 */
public static boolean updateTextFile(File file,File oldFile,String[] strList) {
	String methodid="FileSystemUtils:updateTextFile: ";


	// The backup is removed first, since renameTo can fail when the target already exists.
	if (oldFile.exists()) oldFile.delete();

	if (!file.exists()) {
		writeTextFile(file,strList);
		// false means a new file was written; true means an existing file was moved to oldFile,
		// even if the rename failed.
		return false;
	} else {
		File newFile=new File(file.getAbsolutePath());
		if (file.renameTo(oldFile)) {
			writeTextFile(newFile,strList);
		} else {
			Logger.getLogger("j3.util")
			.log(Priority.DEBUG,
					methodid+"Ho problemi nel rinominare il file "+file);
		}
		return true;
	}

}

/**
 * Write text file contants. If the parent directories not exists
 * they will be created.
 */
private static boolean writeTextFile(File file,String[] strList){
	String methodid="FileSystemUtils:writeTextFile: ";
	if (strList==null) {
		Logger.getLogger("j3.util")
		.log(Priority.DEBUG,
				methodid+"Errore: Stringhe nulle");
		return false;
	}

	// nel caso all'interno del path di nome del file non esistano le directory
	// vengono create
	if (file.getParentFile()!=null) file.getParentFile().mkdirs();
	PrintStream ps=null;
	try {
		FileOutputStream fos=new FileOutputStream(file);
		ps=new PrintStream(fos);
		for (int i=0;i<strList.length;i++){
			ps.println(strList[i]);
		}
		return true;
	}     catch (Exception e) {
		Logger.getLogger("j3.util")
				.log(Priority.ERROR,
						methodid+"Exception "+e);
		e.printStackTrace();
		return false;
	}     finally {
		if (ps!=null) ps.close();
	}
}
}
