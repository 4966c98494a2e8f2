// Stand-in for the app's backend (see StubServer): its data. Named collections of JSON objects
// (users, sessions, doctors, hospitals, areas, latest_news, questions, orders, ...) and uploaded
// files, kept in memory. A run seeds it from a JSON data file: every top-level array becomes a
// collection; the object "files" maps a file name to its bytes in base64. A string value
// "now", "now-<seconds>" or "now+<seconds>" in the seed becomes that time in epoch seconds, so a
// seed can hold recent times. Reads hand out copies; writes go through add, update and remove.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    private static final Pattern NOW = Pattern.compile("now(?:([+-])(\\d+))?");

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    public static Store load(Path dataFile) throws IOException {
        Store store = new Store();
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        long now = now();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<JsonObject> records = store.collection(entry.getKey());
                for (JsonElement record : entry.getValue().getAsJsonArray()) {
                    records.add(expandTimes(record, now).getAsJsonObject());
                }
            } else if (entry.getKey().equals("files")) {
                for (Map.Entry<String, JsonElement> file : entry.getValue().getAsJsonObject().entrySet()) {
                    store.files.put(file.getKey(), Base64.getMimeDecoder().decode(file.getValue().getAsString()));
                }
            }
        }
        return store;
    }

    /** The current time in epoch seconds, the unit of every time the app reads. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A field as text: "" when it is absent or null. */
    public static String str(JsonObject record, String field) {
        if (record == null) {
            return "";
        }
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** Copies of all records of a collection, in stored order. */
    public synchronized List<JsonObject> all(String name) {
        List<JsonObject> copies = new ArrayList<JsonObject>();
        for (JsonObject record : collection(name)) {
            copies.add(record.deepCopy());
        }
        return copies;
    }

    /** A copy of the first record whose field equals value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonObject record : collection(name)) {
            if (str(record, field).equals(value)) {
                return record.deepCopy();
            }
        }
        return null;
    }

    /**
     * Stores a copy of record. When idField is not null and the record has no value for it, the
     * record gets the next numeric id of the collection. Returns a copy of what was stored.
     */
    public synchronized JsonObject add(String name, String idField, JsonObject record) {
        JsonObject stored = record.deepCopy();
        if (idField != null && str(stored, idField).isEmpty()) {
            stored.addProperty(idField, nextId(name, idField));
        }
        collection(name).add(stored);
        return stored.deepCopy();
    }

    /** Sets the given fields on every record whose field equals value; returns how many changed. */
    public synchronized int update(String name, String field, String value, JsonObject changes) {
        int count = 0;
        for (JsonObject record : collection(name)) {
            if (str(record, field).equals(value)) {
                for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                    record.add(change.getKey(), change.getValue().deepCopy());
                }
                count++;
            }
        }
        return count;
    }

    /** Removes every record whose field equals value; returns how many were removed. */
    public synchronized int remove(String name, String field, String value) {
        int count = 0;
        for (Iterator<JsonObject> it = collection(name).iterator(); it.hasNext();) {
            if (str(it.next(), field).equals(value)) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    /** The next numeric id of a collection: one more than the largest one stored (1 when none). */
    public synchronized String nextId(String name, String idField) {
        long max = 0;
        for (JsonObject record : collection(name)) {
            try {
                max = Math.max(max, Long.parseLong(str(record, idField)));
            } catch (NumberFormatException e) {
                // not a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    private List<JsonObject> collection(String name) {
        List<JsonObject> records = collections.get(name);
        if (records == null) {
            records = new ArrayList<JsonObject>();
            collections.put(name, records);
        }
        return records;
    }

    private static JsonElement expandTimes(JsonElement element, long now) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), expandTimes(entry.getValue(), now));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(expandTimes(item, now));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(element.getAsString());
            if (m.matches()) {
                long offset = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
                return new JsonPrimitive(String.valueOf("-".equals(m.group(1)) ? now - offset : now + offset));
            }
        }
        return element;
    }
}
