package com.kwai.ksaudioprocesslib;

/**
 * <p>
 * The class that loads the AudioProcessor library.
 * </p>
 */
public class AudioProcessorLoader {
  /**
   * Lets callers replace System.loadLibrary, for example to load from a custom path.
   */
  public interface LibraryLoader {
    void loadLibrary(String name);
  }

  private static LibraryLoader defaultLoader = new LibraryLoader() {
    @Override
    public void loadLibrary(final String name) {
      System.loadLibrary(name);
    }
  };

  /**
   * <p>
   * Method that checks the merged AudioProcessor library's version and loads the AudioProcessor library.
   * </p>
   *
   * @param reqVersion Version of the required AudioProcessor library.
   * @param loader Loads a AudioProcessor library indirectly.
   */
  public static void checkVersionAndLoad(String reqVersion, LibraryLoader loader) {
    // The AudioProcessor's version string
    final String mVersion = "v1.7.0.10";
    // Only the first two dot-separated parts must match: "v1.7" or "v1.7.2" is accepted, "v1.8.0"
    // or "1.7.0" is refused.
    boolean refuse = false;
    if (reqVersion == null || reqVersion.isEmpty()) {
      refuse = true;
    } else {
      String[] reqParts = reqVersion.split("\\.");
      String[] myParts = mVersion.split("\\.");
      // A version without a dot is refused, since there is nothing to compare.
      if (reqParts.length < 2 || myParts.length < 2) {
        refuse = true;
      } else if (!reqParts[0].equals(myParts[0]) || !reqParts[1].equals(myParts[1])) {
        refuse = true;
      }
    }

    if (refuse) {
      throw new RuntimeException(
          "Wrong AudioProcessor version. Contact library's owner. Check if AudioProcessor's commit matches AudioProcessor's. distributed version: "
              + mVersion
              + "+, requested version: " + reqVersion);
    }

    // Runs only after the version check passes; loading errors propagate to the caller.
    loader.loadLibrary("ksaudioprocesslib");
  }
}
