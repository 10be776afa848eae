/*
 * Walks each AAR's res directory in sorted order. A folder whose -vN number exceeds the given
 * level adds its type/name pairs to a shared dropped set and is then deleted; any other folder
 * adds its pairs to a shared kept set. Each directory then has its macros inlined and the lStar
 * attr rewritten in values/values.xml. At the end, each dropped name that no kept folder defines
 * gets a color stub in stubs.xml, and a dropped name that is not a color stops the run.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rewrites the unpacked library res folders so that Debian's aapt2 links them against the API-29 framework:
 * folders for a newer API level go (with a stub for each resource only they define), material's macros are
 * put in place of their uses, and core's android:lStar becomes an app attr of the same R field name.
 * Usage: java FixRes.java <aars dir> <stub res dir> <framework api level>
 */
public class FixRes {
    /**
     * Finds the first -v followed by digits in a folder name: values-v31 gives 31,
     * drawable-night-v23 gives 23, and plain values gives no match.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)");
    /**
     * Without DOTALL the macro body must sit on one line.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>");

    public static void main(String[] args) throws IOException {
        Path aars = Path.of(args[0]);
        int api = Integer.parseInt(args[2]);
        TreeSet<String> dropped = new TreeSet<>();
        TreeSet<String> kept = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(aars)) {
            s.map(p -> p.resolve("res")).filter(Files::isDirectory).sorted().forEach(resDirs::add);
        }
        for (Path res : resDirs) {
            List<Path> folders;
            try (Stream<Path> s = Files.list(res)) { folders = s.toList(); }
            for (Path folder : folders) {
                Matcher m = VERSION.matcher(folder.getFileName().toString());
                // A folder with no version counts as kept. With level 29, values-v31 is newer and
                // values-v29 is kept.
                boolean newer = m.find() && Integer.parseInt(m.group(1)) > api;
                names(folder, newer ? dropped : kept);
                if (newer) delete(folder);
            }
            // This runs after the deletes, so it does not collect macros defined only in dropped
            // folders.
            inlineMacros(res);
            Path core = res.resolve("values/values.xml");
            if (Files.exists(core)) {
                String text = Files.readString(core);
                String fixed = text.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                if (!fixed.equals(text)) Files.writeString(core, fixed);
            }
        }
        // The sets span all AARs, so a name that one AAR drops but another keeps gets no stub.
        dropped.removeAll(kept);
        StringBuilder stubs = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String name : dropped) {
            if (!name.startsWith("color/")) throw new IllegalStateException("no stub for " + name);
            // substring(6) cuts off the color/ prefix, which is six characters long.
            stubs.append("  <color name=\"").append(name.substring(6)).append("\">#FF808080</color>\n");
        }
        Path stubFile = Path.of(args[1], "values", "stubs.xml");
        Files.createDirectories(stubFile.getParent());
        Files.writeString(stubFile, stubs.append("</resources>\n"));
    }

    /** Adds type/name of each resource a res folder defines. */
    static void names(Path folder, TreeSet<String> out) throws IOException {
        // The resource type is the folder name up to the first hyphen, so drawable-hdpi gives
        // drawable.
        String type = folder.getFileName().toString().split("-")[0];
        try (Stream<Path> s = Files.list(folder)) {
            for (Path f : s.toList()) {
                if (!type.equals("values")) {
                    // Outside values, each file is one resource, named by the file name up to its
                    // first dot: ic_x.9.png gives ic_x.
                    out.add(type + "/" + f.getFileName().toString().replaceAll("\\..*", ""));
                    continue;
                }
                NodeList nodes = parse(f).getDocumentElement().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    if (!(nodes.item(i) instanceof Element e)) continue;
                    // An item element is counted under its type attribute and any other element
                    // under its tag, so an item with type id and name b gives id/b.
                    String tag = e.getTagName().equals("item") ? e.getAttribute("type") : e.getTagName();
                    if (!tag.equals("attr") && !tag.equals("declare-styleable")) out.add(tag + "/" + e.getAttribute("name"));
                }
            }
        }
    }

    static Document parse(Path f) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
        } catch (Exception e) {
            throw new IOException(f + ": " + e.getMessage(), e);
        }
    }

    static void inlineMacros(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).toList(); }
        for (Path f : files) {
            String text = Files.readString(f);
            if (!text.contains("<macro ")) continue;
            Matcher m = MACRO.matcher(text);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, MACRO.matcher(text).replaceAll(""));
        }
        if (macros.isEmpty()) return;
        Pattern use = Pattern.compile("@macro/([\\w.]+)");
        for (Path f : files) {
            String text = Files.readString(f);
            String fixed = text;
            // The loop repeats until no use is left, so a macro whose body uses another macro is
            // resolved too. Every use must name a collected macro.
            while (fixed.contains("@macro/")) {
                fixed = use.matcher(fixed).replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
            }
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }

    static void delete(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts every child before its parent directory, so each directory
            // is already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
