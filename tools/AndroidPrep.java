import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The Android steps of the Maven build. exec-maven-plugin runs it at generate-sources as a
 * single-file Java program ({@code java tools/AndroidPrep.java key=value ...}): it needs only the
 * JDK and aapt.
 *
 * <ol>
 *   <li>Each AAR listed in {@code aars} (written by dependency:build-classpath, in Maven's
 *       dependency order): classes.jar and libs/*.jar are unpacked into {@code classes}
 *       (target/classes, which kotlinc, javac and surefire all have on their class path); res/
 *       (values rewritten where aapt v1 needs it, see forAaptV1) and R.txt go to
 *       {@code work}/libs/NAME/. Each AAR listed in {@code testAars} and not in {@code aars}:
 *       classes only, into {@code testClasses}. Skipped while the AAR list is unchanged; when it
 *       changes, the class files unpacked last time are deleted first.
 *   <li>aapt (v1) links the app's res (and {@code assets}), then each library's res (one -S each,
 *       app first, then dependency order; --auto-add-overlay), writes the app's R.java and R.txt,
 *       and packages {@code apk} (resources.ap_) for Robolectric's binary resource mode. Then one
 *       R class per library package, from the library's R.txt with the app's final ids (as the
 *       Android Gradle plugin does). {@code libraryR=extra-packages} makes aapt write them itself
 *       (--extra-packages), each holding the whole table: same result, much more for javac.
 *   <li>Writes Robolectric's com/android/tools/test_config.properties into {@code testClasses}.
 * </ol>
 *
 * Arguments: aars, testAars, classes, testClasses, work, manifest, res, assets (optional),
 * aapt (default "aapt"), framework (framework-res.apk), rOut, apk, package (optional), libraryR.
 */
public class AndroidPrep {
    private static final Pattern PACKAGE = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new LinkedHashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("expected key=value, got " + arg);
            a.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        long t0 = System.nanoTime();
        Path classes = Paths.get(req(a, "classes"));
        Path testClasses = Paths.get(req(a, "testClasses"));
        Path work = Paths.get(req(a, "work"));
        Path libsRoot = work.resolve("libs");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        Files.createDirectories(work);

        List<Path> mainAars = readList(Paths.get(req(a, "aars")));
        List<Path> testAars = readList(Paths.get(a.getOrDefault("testAars", "")));
        testAars.removeAll(mainAars); // build-classpath's test-scope list holds the main ones too

        // ---- 1. unpack (only when the AAR list changed or target/classes was cleaned) ----
        String stamp = mainAars + "\n" + testAars + "\njetified\n";
        Path stampFile = work.resolve("aars.stamp");
        Path unpacked = work.resolve("unpacked-files.txt");
        Path libsFile = work.resolve("libs.txt");
        Path marker = classes.resolve("META-INF/aar-classes.stamp");
        boolean upToDate = Files.exists(stampFile) && Files.exists(marker) && Files.exists(libsFile)
                && Files.readString(stampFile).equals(stamp);
        if (!upToDate) {
            if (Files.exists(unpacked)) {
                for (String f : Files.readAllLines(unpacked)) Files.deleteIfExists(Paths.get(f));
            }
            deleteTree(libsRoot);
            List<String> written = new ArrayList<>();
            List<String> libs = new ArrayList<>();
            for (Path aar : mainAars) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path res = libsRoot.resolve(name).resolve("res");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    unpackClasses(zip, classes, written);
                    boolean hasRes = false;
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory() || !n.startsWith("res/") || n.contains("..")) continue;
                        Path target = res.resolve(n.substring("res/".length()));
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            if (n.matches("res/values[^/]*/[^/]+\\.xml")) {
                                Files.writeString(target, forAaptV1(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                            } else {
                                Files.copy(in, target);
                            }
                        }
                        hasRes = true;
                    }
                    if (hasRes) {
                        declareForwardIds(res, res.resolve("values/aapt1_ids.xml"));
                        ZipEntry rTxt = zip.getEntry("R.txt");
                        if (rTxt != null) {
                            try (InputStream in = zip.getInputStream(rTxt)) {
                                Files.copy(in, res.resolveSibling("R.txt"));
                            }
                        }
                        libs.add(res + "\t" + packageOf(zip));
                    }
                }
            }
            for (Path aar : testAars) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    unpackClasses(zip, testClasses, written);
                }
            }
            Files.createDirectories(marker.getParent());
            Files.writeString(marker, stamp);
            written.add(marker.toString());
            Files.write(unpacked, written);
            Files.write(libsFile, libs);
            Files.writeString(stampFile, stamp);
        }
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String line : Files.readAllLines(libsFile)) {
            String[] p = line.split("\t");
            resDirs.add(p[0]);
            if (!p[1].equals("null") && !packages.contains(p[1])) packages.add(p[1]);
        }
        long t1 = System.nanoTime();

        // ---- 2. aapt: R.java for the app and each library package, and resources.ap_ ----
        Path rDir = Paths.get(req(a, "rOut"));
        Path apk = Paths.get(req(a, "apk")).toAbsolutePath();
        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        Path appRes = Paths.get(req(a, "res"));
        Path appIds = work.resolve("app-ids/res"); // our folder: src/main/res is never written to
        deleteTree(appIds);
        declareForwardIds(appRes, appIds.resolve("values/ids.xml"));
        List<String> cmd = new ArrayList<>(List.of(
                a.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", req(a, "manifest"),
                "-I", req(a, "framework"),
                "-S", appRes.toString()));
        if (Files.exists(appIds)) { cmd.add("-S"); cmd.add(appIds.toString()); }
        if (a.containsKey("assets") && Files.isDirectory(Paths.get(a.get("assets")))) { cmd.add("-A"); cmd.add(a.get("assets")); }
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        boolean extraPackages = "extra-packages".equals(a.get("libraryR"));
        if (extraPackages && !packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        deleteTree(rDir);
        Files.createDirectories(rDir);
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) {
            System.err.println("aapt failed (exit " + rc + "); the command is in " + work.resolve("aapt-command.txt"));
            System.exit(rc);
        }
        if (!extraPackages) writeLibraryRClasses(work.resolve("R.txt"), Files.readAllLines(libsFile), rDir);
        long t2 = System.nanoTime();

        // ---- 3. Robolectric's build-system properties (binary resources) ----
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", Paths.get(req(a, "manifest")).toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toString());
        if (a.containsKey("package")) props.setProperty("android_custom_package", a.get("package"));
        try (OutputStream out = Files.newOutputStream(cfg)) {
            props.store(out, "written by tools/AndroidPrep.java");
        }
        System.out.printf("AndroidPrep: %d AARs (%s), %d library res dirs, R for %d library packages; unpack %.1f s, aapt + R classes %.1f s%n",
                mainAars.size() + testAars.size(), upToDate ? "unchanged" : "unpacked", resDirs.size(), packages.size(),
                (t1 - t0) / 1e9, (t2 - t1) / 1e9);
    }

    /**
     * One R class per library package holding only the symbols of that library's R.txt (as the
     * Android Gradle plugin does), with the final ids from the app's R.txt. aapt's own
     * --extra-packages would write the whole table into every package instead (2.3 MB each here).
     */
    static void writeLibraryRClasses(Path appRTxt, List<String> libs, Path rDir) throws IOException {
        Map<String, String> finalValues = new LinkedHashMap<>(); // "type name" -> "javaType value"
        for (String line : Files.readAllLines(appRTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalValues.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        Map<String, Map<String, Map<String, String>>> byPackage = new LinkedHashMap<>(); // pkg -> type -> name -> "javaType value"
        List<String> missing = new ArrayList<>();
        for (String entry : libs) { // "resDir<TAB>package"
            String[] e = entry.split("\t");
            Path rTxt = Paths.get(e[0]).resolveSibling("R.txt");
            if (e.length < 2 || e[1].equals("null") || !Files.exists(rTxt)) continue;
            Map<String, Map<String, String>> types = byPackage.computeIfAbsent(e[1], k -> new java.util.TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String v = finalValues.get(f[1] + " " + f[2]);
                if (v == null) { // e.g. material 1.4.0 lists attrs of constraintlayout 2.0 that 2.1+ no longer has
                    missing.add(e[1] + ".R." + f[1] + "." + f[2]);
                    continue;
                }
                types.computeIfAbsent(f[1], k -> new LinkedHashMap<>()).put(f[2], v);
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String>>> pkg : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("/* written by tools/AndroidPrep.java from the library's R.txt and the app's ids */\n");
            sb.append("package ").append(pkg.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> type : pkg.getValue().entrySet()) {
                sb.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (Map.Entry<String, String> field : type.getValue().entrySet()) {
                    String[] jv = field.getValue().split(" ", 2); // "int 0x7f01" or "int[] { ... }"
                    sb.append("        public static final ").append(jv[0]).append(' ').append(field.getKey())
                            .append(" = ").append(jv[1]).append(";\n");
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path out = rDir.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
        Path missingFile = appRTxt.resolveSibling("missing-symbols.txt");
        Files.write(missingFile, missing);
        if (!missing.isEmpty()) {
            System.out.println("AndroidPrep: " + missing.size() + " symbols named in library R.txt files are not among the linked"
                    + " resources and were left out of the library R classes (list: " + missingFile + ")");
        }
    }

    private static String req(Map<String, String> a, String key) {
        String v = a.get(key);
        if (v == null) throw new IllegalArgumentException("missing " + key + "=...");
        return v;
    }

    /** dependency:build-classpath output: entries separated by File.pathSeparator. */
    private static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (file.toString().isEmpty() || !Files.exists(file)) return out;
        for (String s : Files.readString(file).trim().split(Pattern.quote(File.pathSeparator))) {
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        }
        return out;
    }

    private static String packageOf(ZipFile aar) throws IOException {
        ZipEntry manifest = aar.getEntry("AndroidManifest.xml");
        if (manifest == null) return null;
        try (InputStream in = aar.getInputStream(manifest)) {
            Matcher m = PACKAGE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        }
    }

    /** classes.jar and libs/*.jar of an AAR, unpacked into dest; each file written is recorded. */
    private static void unpackClasses(ZipFile aar, Path dest, List<String> written) throws IOException {
        for (ZipEntry e : Collections.list(aar.entries())) {
            String n = e.getName();
            if (!n.equals("classes.jar") && !(n.startsWith("libs/") && n.endsWith(".jar"))) continue;
            try (ZipInputStream jar = new ZipInputStream(aar.getInputStream(e))) {
                for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                    String jn = je.getName();
                    if (je.isDirectory() || jn.equals("META-INF/MANIFEST.MF") || jn.contains("..")) continue;
                    Path target = dest.resolve(jn);
                    Files.createDirectories(target.getParent());
                    if (jn.endsWith(".class")) Files.write(target, jetify(jar.readAllBytes()));
                    else Files.copy(jar, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    written.add(target.toString());
                }
            }
        }
    }

    /**
     * The support library classes that pre-AndroidX libraries (slidinguppanel 3.4.0) call, and the
     * AndroidX classes that hold the same members (Jetifier's mapping for them).
     */
    private static final String[][] JETIFIER_MAP = {
            {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"android/support/v4/view/MotionEventCompat", "androidx/core/view/MotionEventCompat"},
            {"android/support/v4/view/VelocityTrackerCompat", "androidx/core/view/VelocityTrackerCompat"},
            {"android/support/v4/widget/ScrollerCompat", "androidx/core/widget/ScrollerCompat"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    /**
     * Jetifier's step of an Android build: a class file's support library names (its Utf8
     * constants, which hold class names and descriptors) moved to AndroidX. Other classes are
     * returned as they are.
     */
    static byte[] jetify(byte[] c) throws IOException {
        if (!new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(c));
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream(c.length + 256);
        java.io.DataOutputStream out = new java.io.DataOutputStream(buf);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: // Utf8
                    String s = in.readUTF(), t = s;
                    for (String[] m : JETIFIER_MAP) t = t.replace(m[0], m[1]);
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                    break;
                case 5: case 6: // Long, Double: two entries
                    out.writeLong(in.readLong());
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20: // Class, String, MethodType, Module, Package
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15: // MethodHandle
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default: // Integer, Float, refs, NameAndType, Dynamic, InvokeDynamic
                    out.writeInt(in.readInt());
            }
        }
        if (!changed) return c;
        in.transferTo(out);
        return buf.toByteArray();
    }

    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    private static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    private static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    private static final Pattern FRACTION_DIMEN =
            Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

    /**
     * Library values written for aapt2 that aapt v1 rejects, rewritten with the same meaning:
     * {@code <id name="x"/>} ("Found tag id where item is expected") becomes
     * {@code <item type="id" name="x"/>}; a format on a reference to a framework attribute
     * ({@code <attr name="android:x" format="..."/>} in a declare-styleable, "Attribute
     * android:x has already been defined") is dropped; a fraction written as a dimen
     * ({@code <dimen name="x">30%</dimen>}, "Fraction types not allowed") becomes
     * {@code <item name="x" type="dimen" format="fraction">30%</item>}.
     */
    static String forAaptV1(String xml) {
        String out = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
        out = FRACTION_DIMEN.matcher(out).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        Matcher m = ATTR_TAG.matcher(out);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String tag = m.group();
            if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    private static final Pattern DECLARED_ID =
            Pattern.compile("<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"|<item\\s+name=\"([^\"]+)\"\\s+type=\"id\"");

    /**
     * aapt v1 makes an id when it meets "@+id/x" while compiling a file, so "@id/x" written
     * before the "@+id/x" in the same layout fails ("No resource found that matches the given
     * name"); aapt2 does not mind. Declaring every "@+id" name in a values file fixes the order.
     */
    static void declareForwardIds(Path resDir, Path idsFile) throws IOException {
        if (!Files.isDirectory(resDir)) return;
        Set<String> made = new TreeSet<>();
        Set<String> declared = new HashSet<>();
        List<Path> xmls;
        try (Stream<Path> files = Files.walk(resDir)) {
            xmls = files.filter(x -> x.toString().endsWith(".xml") && !x.equals(idsFile)).collect(Collectors.toList());
        }
        for (Path f : xmls) {
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            Matcher m = (values ? DECLARED_ID : NEW_ID).matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) (values ? declared : made).add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        made.removeAll(declared);
        if (made.isEmpty()) return;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : made) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Files.createDirectories(idsFile.getParent());
        Files.writeString(idsFile, sb.toString());
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Collections.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
