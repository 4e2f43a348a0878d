/*
 * Manages a folder of versioned files. listFiles enumerates them, readVersion reads the int each
 * one starts with, and delete removes one, logging through Utils.logError when that fails.
 * versionInfo supplies the version currently in use, which callers compare with readVersion to
 * pick stale files, as MultiTaskHandlerTest shows.
 */
package data;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import util.Utils;

/**
 * A folder of files, each starting with the version (an int) it was written under.
 */
public final class FileStore {
  public interface VersionInfo {
    int getVersion();
  }

  public final File folder;
  public final VersionInfo versionInfo;

  public FileStore(File folder, VersionInfo versionInfo) {
    this.folder = folder;
    this.versionInfo = versionInfo;
  }

  public List<File> listFiles() {
    File[] files = folder.listFiles();
    // File.listFiles returns null when the folder is missing, is not a directory or can't be read;
    // that case becomes an empty list, and the wrapped array is fixed-size.
    return files == null ? Collections.emptyList() : Arrays.asList(files);
  }

  /**
   * The version recorded in the file, or -1 when it can't be read; logError says whether that is
   * logged.
   */
  public static int readVersion(File file, boolean logError) {
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      // Reads the first four bytes as a big-endian int. A file shorter than that throws
      // EOFException and a missing one FileNotFoundException, and both give -1.
      return in.readInt();
    } catch (IOException e) {
      if (logError) {
        Utils.logError("Could not read the version of " + file);
      }
      return -1;
    }
  }

  public static void delete(File file) {
    if (!file.delete()) {
      Utils.logError("Could not delete " + file);
    }
  }
}
