// Build step (run by exec-maven-plugin in generate-sources, as a Java 17 single-file program):
//  1. unpacks every AAR the build depends on and merges its classes.jar (+ libs/*.jar) into the
//     compile output (test-only AARs into the test output), so kotlinc, javac and surefire see them;
//  2. copies the app's res/ and every AAR's res/ into target/android/res/<key>/, rewritten so that
//     Debian's aapt v1 linked against the API 29 framework-res.apk accepts them (every change is
//     logged in target/android/resources.log);
//  3. runs aapt (app first = highest priority, then the AARs in pom order) to make resources.ap_
//     and R.txt;
//  4. writes R.java: a full R for the app package and for each extra package, and one R per AAR
//     package with exactly the symbols of that AAR's R.txt.
// Each step is skipped when its inputs are unchanged (stamps under target/android).
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Shared static state (options, work folder, log, framework symbols, removed styleable attrs, XML
 * builder, inline counter) is filled by earlier steps and read by later ones, so the methods rely
 * on main's call order within one run.
 */
public class AndroidPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /**
     * Command-line options, keyed without the argument's first two characters; later code reads
     * work, aars, classes, test-classes, manifest, res, assets, r-out, package, extra-packages,
     * framework and android-all from here.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Root for unpacked AARs, stamps, copied res, aapt output and caches; main sets it before any
     * other method reads it.
     */
    static Path work;
    /**
     * Opened in resources before copyRes and closed after the copy loop; the rewrite methods print
     * every change to it, so they may only run while it is open.
     */
    static PrintWriter log;
    /** public framework symbols of API 29: "attr/theme", "drawable/x", ... */
    static Set<String> framework = new HashSet<>();
    /** styleable name -> android attrs removed from it (put back into R) */
    static Map<String, Set<String>> removedStyleableAttrs = new TreeMap<>();

    /**
     * One AAR dependency: group, artifact, version, Maven scope and local file. key() joins group
     * and artifact with a double underscore, e.g. "org.ex" and "lib" give "org.ex__lib", used as
     * folder name and kotlin_module suffix.
     */
    record Aar(String g, String a, String v, String scope, Path file) {
        String key() { return g + "__" + a; }
    }

    public static void main(String[] args) throws Exception {
        // Each argument is expected as --name=value: the text between the first two characters and
        // the first '=' is the key, e.g. "--work=target/android" stores work -> target/android.
        for (String s : args) {
            int i = s.indexOf('=');
            opt.put(s.substring(2, i), s.substring(i + 1));
        }
        work = Paths.get(opt.get("work"));
        Files.createDirectories(work);
        // The order returned here is kept by both steps, so it also sets the aapt -S order.
        List<Aar> aars = readAars();
        long t0 = System.currentTimeMillis();
        unpackAndMerge(aars);
        long t1 = System.currentTimeMillis();
        resources(aars);
        long t2 = System.currentTimeMillis();
        System.out.println("[android-prep] classes " + (t1 - t0) + " ms, resources " + (t2 - t1) + " ms");
    }

    // ---------------------------------------------------------------- AARs

    static List<Aar> readAars() throws IOException {
        // Keyed by "group:artifact"; a later line for the same pair replaces the earlier entry,
        // and LinkedHashMap keeps file order for AARs the pom does not name.
        Map<String, Aar> byGa = new LinkedHashMap<>();
        // Matches lines of the form group:artifact:aar:version:scope:/abs/path.aar, e.g. "
        // org.ex:lib:aar:1.0:compile:/repo/lib.aar" gives g=org.ex, a=lib, v=1.0, scope=compile
        // and the path; other lines are ignored.
        Pattern p = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:([^:]+):([^:]+):(/.*?\\.aar)");
        for (String line : Files.readAllLines(Paths.get(opt.get("aars")))) {
            Matcher m = p.matcher(line);
            if (m.find()) byGa.put(m.group(1) + ":" + m.group(2),
                    new Aar(m.group(1), m.group(2), m.group(3), m.group(4), Paths.get(m.group(5))));
        }
        // pom order = resource priority
        List<Aar> out = new ArrayList<>();
        Path pom = Paths.get("pom.xml");
        if (Files.exists(pom)) {
            // Scans the pom text for a groupId directly followed by an artifactId, in document
            // order; removing each hit from byGa both orders it and keeps a pair named twice from
            // being added twice.
            Matcher m = Pattern.compile("<groupId>\\s*([^<\\s]+)\\s*</groupId>\\s*<artifactId>\\s*([^<\\s]+)\\s*</artifactId>")
                    .matcher(Files.readString(pom));
            while (m.find()) {
                Aar a = byGa.remove(m.group(1) + ":" + m.group(2));
                if (a != null) out.add(a);
            }
        }
        // AARs the pom does not name come last, in dependency-list order.
        out.addAll(byGa.values());
        return out;
    }

    static void unpackAndMerge(List<Aar> aars) throws Exception {
        Path classes = Paths.get(opt.get("classes")), testClasses = Paths.get(opt.get("test-classes"));
        StringBuilder stamp = new StringBuilder();
        // The stamp lists each AAR's path, size and scope, so adding, removing, resizing or
        // rescoping any AAR forces a new merge.
        for (Aar a : aars) stamp.append(a.file).append(' ').append(Files.size(a.file)).append(' ').append(a.scope).append('\n');
        Path stampFile = classes.resolve("META-INF/android-prep.stamp");
        // Skips the whole merge only when nothing changed and the unpacked tree still exists;
        // resources() later reads res, R.txt and manifests from that tree.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp.toString())
                && Files.isDirectory(work.resolve("aar"))) return;
        // Service files from all jars are collected here, concatenated per name, and written once
        // after the loop so no jar overwrites another's entries.
        Map<String, StringBuilder> services = new TreeMap<>();
        // Names of .kotlin_module files already written in this run, used to detect clashes.
        Set<String> kotlinModules = new HashSet<>();
        for (Aar a : aars) {
            Path dir = work.resolve("aar").resolve(a.key());
            Path aStamp = dir.resolve(".stamp");
            // Per-AAR stamp of path and size; on a mismatch the folder is deleted and unpacked
            // again, so entries from an older AAR do not linger.
            String s = a.file + " " + Files.size(a.file);
            if (!Files.exists(aStamp) || !Files.readString(aStamp).equals(s)) {
                deleteTree(dir);
                unzip(a.file, dir);
                Files.writeString(aStamp, s);
            }
            // Test-scoped AARs go to the test output, so their classes are on the test classpath
            // only.
            Path target = a.scope.equals("test") ? testClasses : classes;
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> st = Files.list(dir.resolve("libs"))) {
                    // libs jars are merged in sorted name order after classes.jar; when two jars
                    // hold the same entry path, the later one overwrites the file.
                    st.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            for (Path jar : jars) mergeJar(jar, target, a.key(), services, kotlinModules);
        }
        // Merged service files always go to the main classes folder, including those from
        // test-scoped AARs.
        for (var e : services.entrySet()) {
            Path f = classes.resolve(e.getKey());
            Files.createDirectories(f.getParent());
            Files.writeString(f, e.getValue().toString());
        }
        Files.createDirectories(stampFile.getParent());
        // Written last, so a failed run leaves the old stamp or none and the next run merges
        // again.
        Files.writeString(stampFile, stamp.toString());
    }

    static void mergeJar(Path jar, Path target, String key, Map<String, StringBuilder> services,
                         Set<String> kotlinModules) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)"))
                    continue;
                // Reads only the current entry; ZipInputStream stops at the entry boundary.
                byte[] data = in.readAllBytes();
                if (n.startsWith("META-INF/services/")) {
                    // Each jar's text gets a trailing newline, so the last line of one jar is not
                    // joined to the first line of the next.
                    services.computeIfAbsent(n, k -> new StringBuilder())
                            .append(new String(data, StandardCharsets.UTF_8)).append('\n');
                    continue;
                }
                // Only the second and later copies of a path are renamed, e.g. a repeat of
                // META-INF/x.kotlin_module from org.ex__lib becomes
                // META-INF/x_org.ex__lib.kotlin_module; the first keeps its name.
                if (n.endsWith(".kotlin_module") && !kotlinModules.add(n))
                    n = n.replace(".kotlin_module", "_" + key + ".kotlin_module");
                Path out = target.resolve(n);
                Files.createDirectories(out.getParent());
                // Files.write truncates, so a later jar's entry replaces a same-named file from an
                // earlier jar or run.
                Files.write(out, data);
            }
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves dir, such as "../x", are skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets an archive list a path twice; the last copy wins.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> st = Files.walk(p)) {
            // Reverse path order puts children before their parents, so each folder is empty when
            // it is deleted.
            for (Path x : st.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
        }
    }

    // ---------------------------------------------------------------- resources

    static void resources(List<Aar> aars) throws Exception {
        Path manifest = Paths.get(opt.get("manifest")), appRes = Paths.get(opt.get("res"));
        Path assets = Paths.get(opt.get("assets")), rOut = Paths.get(opt.get("r-out"));
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The tool's own source is hashed too, so editing the rewrite rules invalidates the cached
        // resources; the relative path means the program must run from the project root, like the
        // pom.xml lookup.
        md.update(Files.readAllBytes(Paths.get("build/tools/AndroidPrep.java")));
        hashTree(md, manifest);
        hashTree(md, appRes);
        hashTree(md, assets);
        // AARs contribute path and size only, as in the unpack stamps, not their contents.
        for (Aar a : aars) md.update((a.file + " " + Files.size(a.file) + "\n").getBytes());
        md.update((opt.get("package") + opt.get("extra-packages") + opt.get("framework")).getBytes());
        String hash = HexFormat.of().formatHex(md.digest());
        Path stamp = work.resolve("resources.stamp");
        // Returns early only when the hash matches and both the R sources and resources.ap_ exist;
        // otherwise everything below is redone.
        if (Files.exists(stamp) && Files.readString(stamp).equals(hash) && Files.isDirectory(rOut)
                && Files.exists(work.resolve("resources.ap_"))) return;

        // Must run before copyRes, because the rewrite checks consult the framework set.
        loadFramework();
        Path resRoot = work.resolve("res");
        // The copied tree is rebuilt from scratch, so files removed from a source do not survive.
        deleteTree(resRoot);
        log = new PrintWriter(Files.newBufferedWriter(work.resolve("resources.log")));
        List<Path> dirs = new ArrayList<>();
        // The finally block closes the log even when copying fails.
        try {
        if (Files.isDirectory(appRes)) {
            Path d = resRoot.resolve("app");
            copyRes(appRes, d, "app");
            dirs.add(d);
        }
        Map<String, Path> aarDirs = new LinkedHashMap<>();
        for (Aar a : aars) {
            Path src = work.resolve("aar").resolve(a.key()).resolve("res");
            // Test-scoped AARs and AARs without res/ take no part in aapt.
            if (!Files.isDirectory(src) || a.scope.equals("test")) continue;
            Path d = resRoot.resolve(a.key());
            Files.createDirectories(d);
            copyRes(src, d, a.key());
            dirs.add(d);
        }
        } finally {
            log.close();
        }

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", opt.get("framework"),
                "--output-text-symbols", work.toString(), "-F", work.resolve("resources.ap_").toString(),
                "-J", work.resolve("aapt-gen").toString()));  // aapt v1 writes R.txt only with -J
        // One -S per copied folder, in the order dirs was filled: app first, then AARs.
        for (Path d : dirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Files.createDirectories(work.resolve("aapt-gen"));
        // The exact command is saved so a failed run can be repeated by hand.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read fully before waitFor, so the child cannot stall on a full pipe; stdout
        // and stderr are merged.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new RuntimeException("aapt failed (command in " + work.resolve("aapt-command.txt") + ")");
        }
        // writeR reads work/R.txt, which aapt writes because of --output-text-symbols.
        writeR(aars, rOut);
        // The stamp is written only after aapt and R generation succeed.
        Files.writeString(stamp, hash);
    }

    static void hashTree(MessageDigest md, Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> st = Files.walk(p)) {
            // Files are hashed in sorted path order together with their paths, so a rename counts
            // as a change and walk order does not affect the digest.
            for (Path f : st.filter(Files::isRegularFile).sorted().toList()) {
                md.update(f.toString().getBytes());
                md.update(Files.readAllBytes(f));
            }
        }
    }

    static void loadFramework() throws IOException, InterruptedException {
        // The cache name uses the hex String.hashCode of the framework path, so another path gets
        // its own cache, while a changed file at the same path reuses the old one.
        Path cache = work.resolve("framework-symbols-" + Integer.toHexString(opt.get("framework").hashCode()) + ".txt");
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", opt.get("framework"))
                    .redirectErrorStream(true).start();
            // Captures "type/name" from each "spec resource 0x... android:type/name: flags=" line
            // of the dump, e.g. "attr/theme".
            Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\S+): flags=");
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    Matcher m = sp.matcher(line);
                    if (m.find()) sb.append(m.group(1)).append('\n');
                }
            }
            // The cache is written only after a successful dump, so a failed dump is retried next
            // run.
            if (p.waitFor() != 0)
                throw new RuntimeException("aapt dump resources failed for " + opt.get("framework"));
            Files.writeString(cache, sb.toString());
        }
        // The set is loaded from the cache on every run, whether the dump was fresh or not.
        framework.addAll(Files.readAllLines(cache));
    }

    /**
     * Captures a trailing API qualifier: "values-v31" gives 31 and is dropped below, while
     * "drawable-night-v23" and "values-v29" are kept.
     */
    static final Pattern QUALIFIED_V = Pattern.compile("-v(\\d+)$");

    static void copyRes(Path src, Path dst, String key) throws Exception {
        // Macro name to replacement text, filled from this source's values folders only and used
        // by every rewrite in this call.
        Map<String, String> macros = new HashMap<>();
        List<Path> folders;
        try (Stream<Path> st = Files.list(src)) { folders = st.filter(Files::isDirectory).sorted().toList(); }
        // macros first (they are used in other files of the same library)
        for (Path folder : folders) {
            if (!folder.getFileName().toString().startsWith("values")) continue;
            for (Path f : listFiles(folder)) {
                if (!f.toString().endsWith(".xml")) continue;
                String text = Files.readString(f);
                // A plain text check avoids parsing values files that hold no macros.
                if (!text.contains("<macro")) continue;
                Document doc = parse(f);
                // Only top-level macro elements count; the trimmed text content is the
                // replacement.
                for (Element e : children(doc.getDocumentElement()))
                    if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
        for (Path folder : folders) {
            String name = folder.getFileName().toString();
            Matcher vm = QUALIFIED_V.matcher(name);
            // Folders for API levels above 29 are left out entirely.
            if (vm.find() && Integer.parseInt(vm.group(1)) > 29) {
                log.println(key + ": dropped folder " + name);
                continue;
            }
            Path out = dst.resolve(name);
            Files.createDirectories(out);
            for (Path f : listFiles(folder)) {
                String fn = f.getFileName().toString();
                // Non-XML files such as images and fonts are copied unchanged.
                if (!fn.endsWith(".xml")) { Files.copy(f, out.resolve(fn), StandardCopyOption.REPLACE_EXISTING); continue; }
                Document doc = parse(f);
                // values folders hold resource definitions and go through rewriteValues; other XML
                // files are resource documents and go through rewriteXml, which may also write
                // extra inline files into dst.
                boolean changed = name.startsWith("values")
                        ? rewriteValues(doc, macros, key + "/" + name + "/" + fn)
                        : rewriteXml(doc, doc.getDocumentElement(), macros, key + "/" + name + "/" + fn, dst, name, fn);
                // Unchanged files are copied byte for byte rather than written again from the DOM.
                if (changed) write(doc, out.resolve(fn));
                else Files.copy(f, out.resolve(fn), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> listFiles(Path dir) throws IOException {
        try (Stream<Path> st = Files.list(dir)) { return st.filter(Files::isRegularFile).sorted().toList(); }
    }

    /**
     * Created on first parse and reused; rewriteXml's newDocument call relies on parse having run
     * first. Namespace awareness is needed for getNamespaceURI and getLocalName there.
     */
    static DocumentBuilder builder;

    static Document parse(Path f) throws Exception {
        if (builder == null) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            builder = dbf.newDocumentBuilder();
        }
        return builder.parse(f.toFile());
    }

    /**
     * No indent property is set, so whitespace from the parsed file is written back as it was.
     */
    static void write(Document doc, Path out) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream os = Files.newOutputStream(out)) {
            t.transform(new DOMSource(doc), new StreamResult(os));
        }
    }

    /**
     * Returns a snapshot list, so callers may remove or replace the returned nodes while iterating
     * without skipping siblings.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element el) out.add(el);
        return out;
    }

    static final Pattern ANDROID_REF = Pattern.compile("^[@?](?:\\*)?android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)$");

    /** true when a value names a framework symbol that API 29 lacks */
    static boolean unknownFrameworkRef(String v) {
        if (v == null) return false;
        v = v.trim();
        Matcher m = ANDROID_REF.matcher(v);
        if (!m.matches()) return false;
        // A reference without type counts as attr only when it starts with '?':
        // "?android:colorAccent" checks "attr/colorAccent", while "@android:foo" returns false.
        String type = m.group(1) != null ? m.group(1) : (v.startsWith("?") ? "attr" : null);
        if (type == null) return false;
        // Both forms are tried, so "@android:style/Theme.Material" is known if either
        // "style/Theme_Material" or "style/Theme.Material" was dumped.
        return !framework.contains(type + "/" + m.group(2).replace('.', '_'))
                && !framework.contains(type + "/" + m.group(2));
    }

    static boolean unknownAndroidAttr(String name) {
        // name comes without the "android:" prefix; any name absent from the dumped symbols counts
        // as unknown.
        return !framework.contains("attr/" + name);
    }

    static String macroText(String v, Map<String, String> macros) {
        // Returns the text for "@macro/name" (substring(7) drops "@macro/"), or null when v is no
        // macro reference or the name is undefined, in which case callers keep the value.
        if (v != null && v.trim().startsWith("@macro/")) {
            String r = macros.get(v.trim().substring(7));
            if (r != null) return r;
        }
        return null;
    }

    static boolean rewriteValues(Document doc, Map<String, String> macros, String where) {
        boolean changed = false;
        Element root = doc.getDocumentElement();
        // Iterates a snapshot of root's element children, so removals and replacements below do
        // not skip siblings.
        for (Element e : children(root)) {
            String tag = e.getTagName();
            switch (tag) {
                // These declarations are deleted from the copy; macros were already collected in
                // copyRes.
                case "macro", "overlayable", "public", "staging-public-group", "staging-public-group-final", "public-group" -> {
                    root.removeChild(e);
                    log.println(where + ": removed <" + tag + " " + e.getAttribute("name") + ">");
                    changed = true;
                    continue;
                }
                // An id element becomes the equivalent item with type="id" and the same name.
                case "id" -> {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                    log.println(where + ": <id> -> <item type=id> " + e.getAttribute("name"));
                    changed = true;
                    continue;
                }
                case "dimen" -> {
                    // A dimen ending in '%' becomes a fraction item; any other dimen leaves the
                    // switch and gets the generic leaf handling below, since arrow cases do not
                    // fall through.
                    if (e.getTextContent().trim().endsWith("%")) {
                        Element item = doc.createElement("item");
                        item.setAttribute("type", "dimen");
                        item.setAttribute("format", "fraction");
                        item.setAttribute("name", e.getAttribute("name"));
                        item.setTextContent(e.getTextContent().trim());
                        root.replaceChild(item, e);
                        log.println(where + ": fraction dimen " + e.getAttribute("name"));
                        changed = true;
                        continue;
                    }
                }
                case "declare-styleable" -> {
                    // Names seen in this styleable; a later attr with a name already seen is
                    // removed, keeping the first.
                    Set<String> seen = new HashSet<>();
                    for (Element a : children(e)) {
                        if (!a.getTagName().equals("attr")) continue;
                        String n = a.getAttribute("name");
                        if (!seen.add(n)) {
                            e.removeChild(a);
                            log.println(where + ": duplicate styleable attr " + e.getAttribute("name") + "." + n);
                            changed = true;
                            continue;
                        }
                        if (n.startsWith("android:")) {
                            // For android: attrs, format and enum or flag children are stripped,
                            // leaving a plain reference to the framework attr.
                            if (a.hasAttribute("format")) { a.removeAttribute("format"); changed = true; }
                            if (children(a).size() > 0) {
                                for (Element c : children(a)) a.removeChild(c);
                                changed = true;
                            }
                            // Attrs the framework lacks are removed here and recorded by styleable
                            // name; writeR puts their ids back from android.R$attr.
                            if (unknownAndroidAttr(n.substring(8))) {
                                e.removeChild(a);
                                removedStyleableAttrs.computeIfAbsent(e.getAttribute("name"), k -> new TreeSet<>()).add(n.substring(8));
                                log.println(where + ": removed " + n + " from styleable " + e.getAttribute("name") + " (put back into R)");
                                changed = true;
                            }
                        }
                    }
                    continue;
                }
                case "style" -> {
                    // Macro expansion runs first, so the framework check sees the expanded value.
                    for (Element item : children(e)) {
                        String n = item.getAttribute("name");
                        String v = item.getTextContent();
                        String mv = macroText(v, macros);
                        if (mv != null) { item.setTextContent(mv); changed = true; v = mv; }
                        // An item is dropped when it sets an android: attr the framework lacks or
                        // its value names a framework symbol the framework lacks.
                        if ((n.startsWith("android:") && unknownAndroidAttr(n.substring(8))) || unknownFrameworkRef(v)) {
                            e.removeChild(item);
                            log.println(where + ": style " + e.getAttribute("name") + " dropped item " + n + "=" + v.trim());
                            changed = true;
                        }
                    }
                    // A parent naming an unknown framework style is removed, and the style keeps
                    // its items.
                    if (unknownFrameworkRef(e.getAttribute("parent"))) {
                        log.println(where + ": style " + e.getAttribute("name") + " dropped parent " + e.getAttribute("parent"));
                        e.removeAttribute("parent");
                        changed = true;
                    }
                    continue;
                }
                default -> { }
            }
            // Leaf entries (string, color, plain dimen, ...) are expanded and removed whole if
            // they name an unknown framework symbol; entries with children, such as arrays, only
            // get macro expansion per child.
            if (children(e).isEmpty()) {
                String v = e.getTextContent();
                String mv = macroText(v, macros);
                if (mv != null) { e.setTextContent(mv); changed = true; v = mv; }
                if (unknownFrameworkRef(v)) {
                    root.removeChild(e);
                    log.println(where + ": removed " + tag + " " + e.getAttribute("name") + "=" + v.trim());
                    changed = true;
                }
            } else {
                for (Element item : children(e)) {
                    String mv = macroText(item.getTextContent(), macros);
                    if (mv != null) { item.setTextContent(mv); changed = true; }
                }
            }
        }
        return changed;
    }

    /**
     * Shared by all files and libraries in a run, so each inline file name is unique even when two
     * sources share a file name.
     */
    static int inlineCounter = 0;

    static boolean rewriteXml(Document doc, Element e, Map<String, String> macros, String where,
                              Path resDst, String folder, String fileName) throws Exception {
        boolean changed = false;
        NamedNodeMap attrs = e.getAttributes();
        List<Attr> list = new ArrayList<>();
        // Attributes are copied out of the live NamedNodeMap first, because removing from it while
        // indexing would shift positions.
        for (int i = 0; i < attrs.getLength(); i++) list.add((Attr) attrs.item(i));
        for (Attr a : list) {
            String v = a.getValue();
            String mv = macroText(v, macros);
            if (mv != null) { a.setValue(mv); v = mv; changed = true; }
            // Removes android-namespace attributes the framework lacks and any attribute whose
            // value names an unknown framework symbol.
            if ((ANDROID_NS.equals(a.getNamespaceURI()) && unknownAndroidAttr(a.getLocalName())) || unknownFrameworkRef(v)) {
                e.removeAttributeNode(a);
                log.println(where + ": removed attribute " + a.getName() + "=" + v);
                changed = true;
                continue;
            }
            // "@id/x" becomes "@+id/x", so the id is created by the file that uses it.
            if (v.startsWith("@id/")) {
                a.setValue("@+id/" + v.substring(4));
                changed = true;
            }
        }
        for (Element c : children(e)) {
            // An aapt:attr child holds an inline resource: its first element becomes a file of its
            // own and the parent gets an attribute pointing at it.
            if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
                String attrName = c.getAttribute("name");
                Element inner = children(c).get(0);
                String root = inner.getLocalName() != null ? inner.getLocalName() : inner.getTagName();
                boolean animator = Set.of("objectAnimator", "set", "animator", "propertyValuesHolder").contains(root);
                // Type is animator for animator roots, else the folder's first segment; e.g. a
                // vector inside drawable-v24/ic.xml gives type drawable and qual "-v24".
                String type = animator ? "animator" : folder.split("-")[0];
                String qual = folder.contains("-") ? folder.substring(folder.indexOf('-')) : "";
                // The file name without ".xml" plus "__inline" and the counter, e.g.
                // "ic__inline0".
                String base = fileName.substring(0, fileName.length() - 4) + "__inline" + (inlineCounter++);
                Document nd = builder.newDocument();
                Element copy = (Element) nd.importNode(inner, true);
                nd.appendChild(copy);
                for (int i = 0; i < c.getAttributes().getLength(); i++) { }
                // keep the namespaces used by the inline element
                copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
                copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:aapt", AAPT_NS);
                copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:app", "http://schemas.android.com/apk/res-auto");
                // The extracted element is rewritten recursively before it is written, so nested
                // aapt:attr blocks become further files in their own folders.
                rewriteXml(nd, copy, macros, where + "#" + base, resDst, type + qual, base + ".xml");
                Path outDir = resDst.resolve(type + qual);
                Files.createDirectories(outDir);
                write(nd, outDir.resolve(base + ".xml"));
                // Removing c is fine here because the loop walks a snapshot from children.
                e.removeChild(c);
                int colon = attrName.indexOf(':');
                String ref = "@" + type + "/" + base;
                // "android:x" goes into the android namespace, any other prefix into res-auto as
                // "app:x", and an unprefixed name becomes a plain attribute, each set to e.g.
                // "@drawable/ic__inline0".
                if (colon > 0 && attrName.startsWith("android:")) e.setAttributeNS(ANDROID_NS, attrName, ref);
                else if (colon > 0) e.setAttributeNS("http://schemas.android.com/apk/res-auto", "app:" + attrName.substring(colon + 1), ref);
                else e.setAttribute(attrName, ref);
                log.println(where + ": inline aapt:attr " + attrName + " -> " + ref);
                changed = true;
                continue;
            }
            // Recurses into ordinary children; changed accumulates over the whole subtree.
            changed |= rewriteXml(doc, c, macros, where, resDst, folder, fileName);
        }
        return changed;
    }

    // ---------------------------------------------------------------- R classes

    record Sym(String type, String name, String value, boolean array) {}

    /**
     * Each line is "class type name value", e.g. "int attr foo 0x7f010000" or "int[] styleable Bar
     * { 0x7f010000, 0x7f010001 }"; a split into at most four parts keeps the braced list in value.
     */
    static List<Sym> readRtxt(Path f) throws IOException {
        List<Sym> out = new ArrayList<>();
        // A missing file gives an empty list, so an AAR without R.txt contributes no symbols.
        if (!Files.exists(f)) return out;
        for (String line : Files.readAllLines(f)) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] p = line.split(" ", 4);
            // Lines with fewer than four fields are skipped.
            if (p.length < 4) continue;
            out.add(new Sym(p[1], p[2], p[3], p[0].equals("int[]")));
        }
        return out;
    }

    static void writeR(List<Aar> aars, Path rOut) throws Exception {
        List<Sym> merged = readRtxt(work.resolve("R.txt"));
        // styleables: id arrays and index entries
        Map<String, Map<String, Sym>> table = new TreeMap<>();
        // Styleable arrays are kept apart from table, so they can be rebuilt when attrs are put
        // back.
        Map<String, int[]> arrays = new HashMap<>();
        Map<String, Map<String, Integer>> indexes = new HashMap<>(); // styleable -> attr entry name -> index
        for (Sym s : merged) {
            if (s.type.equals("styleable")) {
                // Arrays are gathered in a first pass because styleableOf needs every array name
                // before index entries can be assigned.
                if (s.array) arrays.put(s.name, parseArray(s.value));
                continue;
            }
            table.computeIfAbsent(s.type, k -> new TreeMap<>()).put(s.name, s);
        }
        for (Sym s : merged) {
            if (!s.type.equals("styleable") || s.array) continue;
            String sty = styleableOf(s.name, arrays.keySet());
            if (sty == null) continue;
            // Index entries are keyed by the part after "<styleable>_", e.g. "Bar_android_gravity"
            // under Bar gives "android_gravity".
            indexes.computeIfAbsent(sty, k -> new LinkedHashMap<>()).put(s.name.substring(sty.length() + 1), Integer.parseInt(s.value));
        }
        // put back the android attrs that API 29 lacks
        Map<String, Integer> androidAttrIds = androidAllAttrs();
        // If the android-all jar cannot be read, androidAttrIds is empty and no removed attr is
        // put back.
        for (var e : removedStyleableAttrs.entrySet()) {
            String sty = e.getKey();
            int[] old = arrays.get(sty);
            // Styleables without an array in R.txt are skipped.
            if (old == null) continue;
            Map<String, Integer> oldIdx = indexes.getOrDefault(sty, new LinkedHashMap<>());
            Map<String, Integer> idOf = new LinkedHashMap<>();
            // Index-to-id becomes name-to-id, so the array can be sorted again.
            for (var ie : oldIdx.entrySet()) idOf.put(ie.getKey(), old[ie.getValue()]);
            for (String an : e.getValue()) {
                Integer id = androidAttrIds.get(an);
                if (id != null) idOf.put("android_" + an, id);
            }
            // Ids are sorted ascending and deduplicated, then each index is found by binary
            // search: a->0, b->1 over {0x7f010001, 0x7f010002} plus android_x=0x01010500 gives
            // {0x01010500, 0x7f010001, 0x7f010002} with android_x->0, a->1, b->2.
            int[] ids = idOf.values().stream().mapToInt(Integer::intValue).sorted().distinct().toArray();
            Map<String, Integer> ni = new LinkedHashMap<>();
            for (var ie : idOf.entrySet()) ni.put(ie.getKey(), Arrays.binarySearch(ids, ie.getValue()));
            arrays.put(sty, ids);
            indexes.put(sty, ni);
        }
        // Old sources are deleted so a package no longer produced keeps no R.java.
        deleteTree(rOut);
        Set<String> full = new LinkedHashSet<>();
        full.add(opt.get("package"));
        // The app package comes first; extra-packages is a comma list, blanks are ignored and the
        // set merges duplicates.
        for (String p : opt.getOrDefault("extra-packages", "").split(",")) if (!p.isBlank()) full.add(p.trim());
        for (String pkg : full) writeRClass(rOut, pkg, table, arrays, indexes, null);
        // one R per AAR package with exactly the AAR's symbols
        Map<String, Set<String>> libSyms = new TreeMap<>();
        for (Aar a : aars) {
            Path dir = work.resolve("aar").resolve(a.key());
            Path mf = dir.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            // The package attribute is read from the AAR manifest by regex; AARs without manifest
            // or package get no R of their own.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
            if (!m.find()) continue;
            String pkg = m.group(1);
            // Packages that already have a full R are not written again.
            if (full.contains(pkg)) continue;
            // AARs sharing a package merge their symbol sets into one R.
            Set<String> syms = libSyms.computeIfAbsent(pkg, k -> new TreeSet<>());
            // Entries are "type/name", with "[]" marking styleable arrays, e.g. "styleable/Bar[]"
            // and "styleable/Bar_android_gravity".
            for (Sym s : readRtxt(dir.resolve("R.txt"))) syms.add(s.type + "/" + s.name + (s.array ? "[]" : ""));
        }
        for (var e : libSyms.entrySet()) writeRClass(rOut, e.getKey(), table, arrays, indexes, e.getValue());
    }

    static String styleableOf(String entry, Set<String> names) {
        // longest styleable name that prefixes "<name>_"
        String best = null;
        // Tries each prefix ending before an underscore and keeps the longest that names an array:
        // "A_B_c" with names {A, A_B} tries "A" and "A_B" and returns "A_B"; null when none match.
        int i = entry.indexOf('_');
        while (i > 0) {
            String cand = entry.substring(0, i);
            if (names.contains(cand)) best = cand;
            i = entry.indexOf('_', i + 1);
        }
        return best;
    }

    static int[] parseArray(String v) {
        // Strips braces and parses each "0x..." item as hex; parsing as long and casting to int
        // lets values above 0x7fffffff wrap into the signed range. "{ }" gives an empty array.
        String body = v.replace("{", "").replace("}", "").trim();
        if (body.isEmpty()) return new int[0];
        return Arrays.stream(body.split(",")).map(String::trim).filter(x -> !x.isEmpty())
                .mapToInt(x -> (int) Long.parseLong(x.substring(2), 16)).toArray();
    }

    static Map<String, Integer> androidAllAttrs() {
        Map<String, Integer> out = new HashMap<>();
        // With a null parent the loader finds android.R$attr only in the android-all jar, not on
        // this program's classpath; try-with-resources closes it.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(opt.get("android-all")).toUri().toURL()}, null)) {
            // initialize=false loads the class without running its static initializer; getInt
            // still reads the constant values.
            Class<?> c = Class.forName("android.R$attr", false, cl);
            for (Field f : c.getFields()) if (f.getType() == int.class) out.put(f.getName(), f.getInt(null));
        } catch (Exception e) {
            // The failure is only reported, and R generation continues with the map as filled so
            // far.
            System.err.println("[android-prep] cannot read android.R$attr: " + e);
        }
        return out;
    }

    static void writeRClass(Path rOut, String pkg, Map<String, Map<String, Sym>> table, Map<String, int[]> arrays,
                            Map<String, Map<String, Integer>> indexes, Set<String> only) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("/* Generated by build/tools/AndroidPrep.java from aapt's R.txt. */\npackage ").append(pkg)
          .append(";\n\n@SuppressWarnings(\"all\")\npublic final class R {\n");
        // A full R gets every merged type plus styleable, even when there are no styleables.
        Set<String> types = new TreeSet<>(table.keySet());
        types.add("styleable");
        // A library R gets only the types named in its symbol set.
        if (only != null) {
            types.clear();
            for (String s : only) types.add(s.substring(0, s.indexOf('/')));
        }
        for (String type : types) {
            if (type.equals("styleable")) { writeStyleable(sb, arrays, indexes, only); continue; }
            sb.append("  public static final class ").append(type).append(" {\n");
            Map<String, Sym> syms = table.getOrDefault(type, Map.of());
            // A full R lists every merged name; a library R lists exactly its own names, in set
            // order.
            Collection<String> names = only == null ? syms.keySet()
                    : only.stream().filter(s -> s.startsWith(type + "/")).map(s -> s.substring(type.length() + 1)).toList();
            for (String n : names) {
                Sym s = syms.get(n);
                // Library fields are non-final, so they are not compile-time constants and code
                // compiled against them reads the value at run time; a name the merged table lacks
                // gets 0.
                sb.append("    public static ").append(only == null ? "final " : "").append("int ").append(n).append(" = ")
                  .append(s == null ? "0" : s.value).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }

    static void writeStyleable(StringBuilder sb, Map<String, int[]> arrays, Map<String, Map<String, Integer>> indexes,
                               Set<String> only) {
        List<String> names = new ArrayList<>();
        Set<String> onlyArrays = new HashSet<>(), onlyIdx = new HashSet<>();
        if (only != null) {
            for (String s : only) {
                if (!s.startsWith("styleable/")) continue;
                String n = s.substring(10);
                // Splits the library's styleable entries into array names (ending "[]") and index
                // field names.
                if (n.endsWith("[]")) onlyArrays.add(n.substring(0, n.length() - 2)); else onlyIdx.add(n);
            }
            names.addAll(new TreeSet<>(onlyArrays));
        } else names.addAll(new TreeSet<>(arrays.keySet()));
        sb.append("  public static final class styleable {\n");
        // arrays are initialised in holder classes so that no <clinit> grows past 64 KB
        List<List<String>> chunks = new ArrayList<>();
        List<String> cur = new ArrayList<>();
        int size = 0;
        for (String n : names) {
            int len = arrays.getOrDefault(n, new int[0]).length;
            // Each array counts its length plus one toward about 2500 per chunk: arrays of 2000
            // and 600 give size 2001, then 2001+600 exceeds 2500, so the second starts the next
            // chunk. An array above the limit still gets a chunk alone.
            if (size + len > 2500 && !cur.isEmpty()) { chunks.add(cur); cur = new ArrayList<>(); size = 0; }
            cur.add(n);
            size += len + 1;
        }
        if (!cur.isEmpty()) chunks.add(cur);
        for (int c = 0; c < chunks.size(); c++) {
            // Each chunk's arrays live in nested class H<c>, and styleable's public fields point
            // at them, so the large array initializers run in the holders.
            sb.append("    private static final class H").append(c).append(" {\n");
            for (String n : chunks.get(c)) {
                sb.append("      static final int[] ").append(n).append(" = { ");
                int[] ids = arrays.getOrDefault(n, new int[0]);
                // Ids are printed as eight hex digits, so negative values appear in two's
                // complement, e.g. -1 as 0xffffffff.
                for (int i = 0; i < ids.length; i++) sb.append(i > 0 ? ", " : "").append(String.format("0x%08x", ids[i]));
                sb.append(" };\n");
            }
            sb.append("    }\n");
            for (String n : chunks.get(c))
                sb.append("    public static final int[] ").append(n).append(" = H").append(c).append('.').append(n).append(";\n");
        }
        for (String n : names) {
            Map<String, Integer> idx = indexes.getOrDefault(n, Map.of());
            // Index fields are written sorted by attr entry name.
            for (var e : new TreeMap<>(idx).entrySet()) {
                String field = n + "_" + e.getKey();
                // A library R keeps the index entries its R.txt names plus every android_ entry,
                // which covers attrs put back from removedStyleableAttrs.
                if (only != null && !onlyIdx.contains(field) && !e.getKey().startsWith("android_")) continue;
                sb.append("    public static ").append(only == null ? "final " : "").append("int ").append(field)
                  .append(" = ").append(e.getValue()).append(";\n");
            }
        }
        if (only != null) {
            // index entries the AAR names but the merged table lacks
            for (String f : onlyIdx) {
                String sty = styleableOf(f, onlyArrays);
                // Entries already found in the merged indexes are skipped; the rest are written as
                // 0, e.g. when the library's styleable is absent from the merged table.
                if (sty != null && indexes.getOrDefault(sty, Map.of()).containsKey(f.substring(sty.length() + 1))) continue;
                sb.append("    public static int ").append(f).append(" = 0;\n");
            }
        }
        sb.append("  }\n");
    }
}
