package st.lowlevel.storo;

import android.content.Context;

import java.io.File;

/**
 * Replacement for Storo's set-up: configure(maxSize).setDefaultCacheDirectory(context).initialize()
 * points Storo at a folder of the app's cache directory.
 */
public class StoroBuilder {

    private final long maxSize;
    private File directory;

    private StoroBuilder(long maxSize) {
        this.maxSize = maxSize;
    }

    public static StoroBuilder configure(long maxSize) {
        return new StoroBuilder(maxSize);
    }

    public StoroBuilder setDefaultCacheDirectory(Context context) {
        directory = new File(context.getCacheDir(), "storo");
        return this;
    }

    public void initialize() {
        directory.mkdirs();
        Storo.directory = directory;
        Storo.maxSize = maxSize;
    }
}
