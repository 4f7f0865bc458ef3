package com.tf.common.util;

import com.tf.common.manager.SystemEnv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small INI file ("[section]" headers, "key=value" lines, "; comment" lines) kept in the
 * user's settings folder ({@link SystemEnv#getUserHome()}).
 */
public class IniFile {

    private final File file;

    private final String title;

    private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

    /**
     * @param name file name within the settings folder
     * @param title comment written at the top of the file
     */
    public IniFile(String name, String title) {
        this.file = new File(SystemEnv.getCurrent().getUserHome(), name);
        this.title = title;
    }

    /** Reads the file; a missing or unreadable file leaves the entries empty. */
    public void load() {
        sections.clear();
        if (!file.isFile()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            Map<String, String> section = null;
            for (String line; (line = in.readLine()) != null;) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = section(line.substring(1, line.length() - 1));
                } else if (section != null && eq > 0 && !line.startsWith(";")) {
                    section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes every entry back; a failure is printed and the old file may remain. */
    public void save() {
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            out.println("; " + title);
            for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
                out.println("[" + section.getKey() + "]");
                for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
                    out.println(entry.getKey() + "=" + entry.getValue());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value as a number, or -1 when it is absent or not a number. */
    public int getInt(String section, String key) {
        try {
            return Integer.parseInt(section(section).get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setInt(String section, String key, int value) {
        section(section).put(key, String.valueOf(value));
    }

    public boolean getBoolean(String section, String key, boolean defaultValue) {
        String value = section(section).get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void setBoolean(String section, String key, boolean value) {
        section(section).put(key, String.valueOf(value));
    }

    private Map<String, String> section(String name) {
        Map<String, String> section = sections.get(name);
        if (section == null) {
            section = new LinkedHashMap<String, String>();
            sections.put(name, section);
        }
        return section;
    }
}
