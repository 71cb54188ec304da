// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class File {
    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static void WriteString(String dir, String fileName, String text) throws IOException {
        Files.write(Paths.get(dir, fileName), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        return new String(Files.readAllBytes(Paths.get(dir, fileName)), StandardCharsets.UTF_8);
    }

    /** The app's external files folder. */
    public static String getDirDefaultExternal() {
        return BA.applicationContext.getExternalFilesDir(null).toString();
    }
}
