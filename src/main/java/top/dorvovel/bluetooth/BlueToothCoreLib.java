package top.dorvovel.bluetooth;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads the library of BlueTools from the classpath via a copy of fixed name in java.io.tmpdir.
 */
public class BlueToothCoreLib {
    public static void initWindows(Class<?> clazz) throws IOException {
        String name = System.mapLibraryName("BlueToothCoreLib");
        try (InputStream in = clazz.getResourceAsStream("/" + name)) {
            if (in == null) {
                throw new FileNotFoundException(name);
            }
            File file = new File(System.getProperty("java.io.tmpdir"), name);
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(file.getAbsolutePath());
        }
    }
}
