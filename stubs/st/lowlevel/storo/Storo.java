package st.lowlevel.storo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for the Storo disk cache, which no registry here serves. Each value is kept as Gson
 * JSON in a file of its own, named by its key, under the directory that StoroBuilder sets up, so
 * it outlives the process. All the files together stay within the size given to configure.
 */
public class Storo {

    private static final Gson GSON = new Gson();

    static File directory;
    static long maxSize;

    /**
     * Reads the value back as the given class or type; null for a key never stored.
     */
    public static Get get(String key, Type type) {
        return new Get(key, type);
    }

    public static Put put(String key, Object value) {
        return new Put(key, value);
    }

    public static boolean delete(String key) {
        return file(key).delete();
    }

    public static void clear() {
        for (File file : directory.listFiles()) {
            file.delete();
        }
    }

    private static File file(String key) {
        return new File(directory, key);
    }

    public static class Get {
        private final String key;
        private final Type type;

        Get(String key, Type type) {
            this.key = key;
            this.type = type;
        }

        @SuppressWarnings("unchecked")
        public <T> T execute() {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                return (T) GSON.fromJson(reader, type);
            } catch (IOException e) {
                return null;
            }
        }
    }

    public static class Put {
        private final String key;
        private final Object value;

        Put(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Answers whether the value was written; it is not when it would take the cache past its
         * size.
         */
        public boolean execute() {
            byte[] json = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
            File file = file(key);
            long others = -file.length();
            for (File stored : directory.listFiles()) {
                others += stored.length();
            }
            if (others + json.length > maxSize) {
                return false;
            }
            // Written beside the file and renamed into place, so that a reader on another thread
            // sees the old value or the new one, never half of one.
            File written = file(key + ".tmp");
            try (FileOutputStream out = new FileOutputStream(written)) {
                out.write(json);
            } catch (IOException e) {
                return false;
            }
            return written.renameTo(file);
        }
    }
}
