/*
 * Stand-in for the Firebase Realtime Database SDK's DatabaseReference (see FirebaseDatabase): a
 * path in the tree. A listener gets the value at that path once, converted as the SDK converts it
 * (objects to HashMap<String, Object>, arrays to ArrayList, whole numbers to Long, a missing path
 * to null), on the main thread; onCancelled when the tree can't be read. A listener removed before
 * then gets nothing.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each added listener starts its own thread that downloads and parses the whole tree and then
 * walks the path segments, unlike the real SDK, which keeps one synced connection and a local
 * cache shared by all references.
 */
public class DatabaseReference {
    public static final String URL_PROPERTY = "firebase.database.url";

    private final List<String> path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    /**
     * Splits on slashes and drops empty segments without checking characters; the real SDK throws
     * a DatabaseException for a path containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(childPath);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object value = valueAt(readTree());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners.contains(listener)) {
                                listener.onDataChange(new DataSnapshot(value));
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners.contains(listener)) {
                                listener.onCancelled(new DatabaseError("Can't read the database: " + e));
                            }
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private static Object readTree() throws Exception {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            throw new IllegalStateException(URL_PROPERTY + " is not set");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        return convert(new JSONTokener(bytes.toString("UTF-8")).nextValue());
    }

    private Object valueAt(Object node) {
        for (String segment : path) {
            if (node instanceof Map) {
                node = ((Map<?, ?>) node).get(segment);
            } else if (node instanceof List && segment.matches("\\d+") && Integer.parseInt(segment) < ((List<?>) node).size()) {
                node = ((List<?>) node).get(Integer.parseInt(segment));
            } else {
                return null;
            }
        }
        return node;
    }

    private static Object convert(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = convert(object.get(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        return json;
    }
}
