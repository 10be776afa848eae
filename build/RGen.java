/*
 * Reads the final R.txt into a table keyed by type and name. Then, for each AAR directory in
 * sorted order that has an R.txt and a manifest package, it files that R.txt's symbols under the
 * package and takes their values from the table, so AARs that share a package merge into one
 * class. Each package with symbols is written as one R.java, with types and fields sorted by name.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes one R class per library package: the symbols of that AAR's R.txt, with the values of the final table.
 * Usage: java RGen.java <aars dir> <final R.txt> <output source dir>
 */
public class RGen {
    /**
     * Matches lines such as int color foo 0x7f010000 or int[] styleable Bar { 1, 2 }, capturing
     * the Java type, the resource type, the name, and the rest as the value.
     */
    static final Pattern LINE = Pattern.compile("(int(?:\\[\\])?) (\\w+) (\\w+) (.*)");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            Matcher m = LINE.matcher(line);
            if (m.matches()) values.put(m.group(2) + " " + m.group(3), m.group(4));
        }
        Map<String, TreeMap<String, TreeMap<String, String>>> packages = new TreeMap<>();
        try (Stream<Path> s = Files.list(Path.of(args[0]))) {
            for (Path aar : s.sorted().toList()) {
                Path rTxt = aar.resolve("R.txt");
                if (!Files.exists(rTxt)) continue;
                Matcher pm = PACKAGE.matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
                if (!pm.find()) continue;
                TreeMap<String, TreeMap<String, String>> types = packages.computeIfAbsent(pm.group(1), k -> new TreeMap<>());
                for (String line : Files.readAllLines(rTxt)) {
                    Matcher m = LINE.matcher(line);
                    if (!m.matches()) continue;
                    // A symbol missing from the final table gets 0, or {} if it is an int[].
                    String value = values.getOrDefault(m.group(2) + " " + m.group(3), m.group(1).equals("int") ? "0" : "{}");
                    types.computeIfAbsent(m.group(2), k -> new TreeMap<>()).put(m.group(3), m.group(1) + " " + value);
                }
            }
        }
        for (var p : packages.entrySet()) {
            if (p.getValue().isEmpty()) continue;
            StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            for (var t : p.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (var f : t.getValue().entrySet()) {
                    // The stored string is the Java type, then the value. The limit of 2 keeps any
                    // spaces inside array values.
                    String[] kv = f.getValue().split(" ", 2);
                    sb.append("    public static ").append(kv[0]).append(' ').append(f.getKey()).append(" = ").append(kv[1]).append(";\n");
                }
                sb.append("  }\n");
            }
            // Package dots become folders, so androidx.core gives androidx/core/R.java under the
            // output directory.
            Path out = Path.of(args[2], p.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"));
        }
    }
}
