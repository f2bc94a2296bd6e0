/*
 * Reads two lists of AAR paths from the work directory, drops from the test list any AAR also in
 * the main list, and unpacks each AAR into its own folder there. The jars inside each AAR go to
 * the main or test class output. Main AARs that have a non-blank R.txt also add their res and
 * assets folders and their manifest package to one aapt command. That command is written to
 * aapt-command.txt before aapt runs, and a non-zero exit stops the build with an exception.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by the pom with the single-file source launcher): unpacks the AAR dependencies
 * that Maven cannot put on a class path, copies their classes into target/classes (or
 * target/test-classes for test-only AARs), then runs aapt over the app's res/ and the AARs' res/
 * to make R.java and the resource apk that Robolectric loads.
 * Arguments: workDir classesDir testClassesDir aapt frameworkApk srcMain rDir apk
 */
public class AarPrep {
    public static void main(String[] args) throws Exception {
        Path work = Path.of(args[0]);
        Path classes = Path.of(args[1]);
        Path testClasses = Path.of(args[2]);
        Path srcMain = Path.of(args[5]);
        Set<String> main = read(work.resolve("main-aars.txt"));
        Set<String> test = read(work.resolve("test-aars.txt"));
        // An AAR named in both lists is unpacked once, into the main classes only.
        test.removeAll(main);

        // With -m, aapt puts R.java under package folders inside the -J folder added below.
        List<String> command = new ArrayList<>(Arrays.asList(args[3], "package", "-f", "-m",
                "--auto-add-overlay", "-M", srcMain.resolve("AndroidManifest.xml").toString(),
                "-S", srcMain.resolve("res").toString()));
        List<String> assets = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String aar : main) {
            Path dir = unpack(work, aar, classes);
            // Unpacking runs before this check, so an AAR with no R.txt or a blank one still has
            // its classes copied, but adds no res, assets or package.
            String rTxt = dir.resolve("R.txt").toFile().exists() ? Files.readString(dir.resolve("R.txt")) : "";
            if (rTxt.isBlank()) {
                continue;
            }
            if (dir.resolve("res").toFile().isDirectory()) {
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
            if (dir.resolve("assets").toFile().isDirectory()) {
                assets.add(dir.resolve("assets").toString());
            }
            // Each AAR's package goes to --extra-packages, so aapt also writes an R class under
            // that package.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                    Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) {
                packages.add(m.group(1));
            }
        }
        for (String aar : test) {
            unpack(work, aar, testClasses);
        }
        if (srcMain.resolve("assets").toFile().isDirectory()) {
            // Inserted at index 0, the app's own assets come before every AAR's in the -A list.
            assets.add(0, srcMain.resolve("assets").toString());
        }
        for (String a : assets) {
            command.add("-A");
            command.add(a);
        }
        Files.createDirectories(Path.of(args[6]));
        // args[4] is the framework apk given to -I, args[6] the R.java folder and args[7] the
        // resource apk; with no packages, --extra-packages gets an empty string.
        command.addAll(Arrays.asList("-I", args[4], "-J", args[6], "-F", args[7],
                "--extra-packages", String.join(":", packages)));
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", command));
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }
    }

    /**
     * The file holds paths joined by the platform path separator; a missing file gives an empty
     * set, and the LinkedHashSet keeps first-seen order and drops duplicates.
     */
    static Set<String> read(Path file) throws IOException {
        Set<String> set = new LinkedHashSet<>();
        if (file.toFile().exists()) {
            for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
                if (!s.isBlank()) {
                    set.add(s.trim());
                }
            }
        }
        return set;
    }

    /** Unpacks one AAR (when newer than its marker) and copies its classes into target. */
    static Path unpack(Path work, String aar, Path target) throws IOException {
        // The folder name is built from the Maven repository layout: a/b/widget/1.0/widget-1.0.aar
        // unpacks to b-widget-1.0, since only the last segment of the group folder is used.
        File file = new File(aar);
        File versionDir = file.getParentFile();
        File artifactDir = versionDir.getParentFile();
        String group = artifactDir.getParentFile().getName();
        Path dir = work.resolve(group + "-" + artifactDir.getName() + "-" + versionDir.getName());
        File marker = dir.resolve(".unpacked").toFile();
        // The AAR is unzipped again only when the marker is missing or older than the AAR file, so
        // later runs reuse the unpacked copy.
        if (!marker.exists() || marker.lastModified() < file.lastModified()) {
            unzip(Files.newInputStream(file.toPath()), dir, false);
            marker.createNewFile();
        }
        // The jars are copied on every run, even when the AAR was not unzipped again, and existing
        // class files are overwritten.
        if (dir.resolve("classes.jar").toFile().exists()) {
            unzip(Files.newInputStream(dir.resolve("classes.jar")), target, true);
        }
        File libs = dir.resolve("libs").toFile();
        if (libs.isDirectory()) {
            for (File jar : libs.listFiles((d, n) -> n.endsWith(".jar"))) {
                unzip(Files.newInputStream(jar.toPath()), target, true);
            }
        }
        return dir;
    }

    static void unzip(InputStream in, Path target, boolean skipMeta) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Every jar goes into the same class folder, so skipping META-INF keeps their
                // manifests and signature files from overwriting each other.
                if (skipMeta && e.getName().startsWith("META-INF")) {
                    continue;
                }
                // An entry whose normalized path falls outside target, such as one containing
                // "..", is skipped.
                Path out = target.resolve(e.getName()).normalize();
                if (!out.startsWith(target)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copying from the ZipInputStream reads only the current entry, up to its end.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
