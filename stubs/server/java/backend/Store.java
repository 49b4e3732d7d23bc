package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored data of the back-end stand-in: named tables of records (field to value maps), first
 * filled from the seed file; what one call changes, later calls see. Every record has an "id"
 * (given by the seed, or on insert the next number the table has not given or held). Values compare by their text, so 7 and
 * "7" are the same. Records handed out are copies: change them through {@link #update}.
 */
public final class Store {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** The highest id each table has given or lost: an id is not given again, as a database's counter runs on. */
    private final Map<String, Long> lastIds = new LinkedHashMap<>();

    /** Replaces all tables with those of a JSON object of arrays of objects. */
    synchronized void load(String json) {
        tables.clear();
        lastIds.clear();
        JSONObject seed = JSON.parseObject(json, Feature.OrderedField);
        for (String table : seed.keySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            JSONArray array = seed.getJSONArray(table);
            for (int i = 0; i < array.size(); i++) {
                rows.add(new LinkedHashMap<>(array.getJSONObject(i)));
            }
            tables.put(table, rows);
        }
    }

    /** All records of a table, in order. */
    public synchronized List<Map<String, Object>> all(String table) {
        return findAll(table, null, null);
    }

    /** The records whose field has the value (all records when field is null). */
    public synchronized List<Map<String, Object>> findAll(String table, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(table)) {
            if (field == null || same(row.get(field), value)) {
                found.add(new LinkedHashMap<>(row));
            }
        }
        return found;
    }

    /** The first record whose field has the value, or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : rows(table)) {
            if (same(row.get(field), value)) {
                return new LinkedHashMap<>(row);
            }
        }
        return null;
    }

    /** Adds a record (with the next id never given if it has none) and returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> record) {
        Map<String, Object> row = new LinkedHashMap<>(record);
        if (row.get("id") == null) {
            long next = lastIds.getOrDefault(table, 0L) + 1;
            for (Map<String, Object> other : rows(table)) {
                next = Math.max(next, Long.parseLong(String.valueOf(other.get("id"))) + 1);
            }
            row.put("id", next);
            lastIds.put(table, next);
        }
        rows(table).add(row);
        return new LinkedHashMap<>(row);
    }

    /** Sets the given fields of the record with the id; returns it changed, or null if none. */
    public synchronized Map<String, Object> update(String table, Object id, Map<String, Object> changes) {
        for (Map<String, Object> row : rows(table)) {
            if (same(row.get("id"), id)) {
                row.putAll(changes);
                return new LinkedHashMap<>(row);
            }
        }
        return null;
    }

    /** Removes the record with the id; true if there was one. */
    public synchronized boolean delete(String table, Object id) {
        boolean removed = rows(table).removeIf(row -> same(row.get("id"), id));
        if (removed && String.valueOf(id).matches("\\d+")) {
            lastIds.merge(table, Long.parseLong(String.valueOf(id)), Math::max);
        }
        return removed;
    }

    private List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }
}
