/*
 * fromJson turns each script line's parsed JSON into HashMaps, ArrayLists and byte arrays before
 * the call is sent. show renders both the answers and the calls the app makes back in a compact
 * form, printing byte arrays by their length only.
 */
package app.ralsarix.mobile;


import android.content.Intent;
import android.util.Base64;

import io.flutter.embedding.engine.dart.DartSide;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as Android launches it, then plays the Dart side: sends the method calls
 * listed in the file named by -Dcalls (one a line: channel, method, JSON arguments; a string "b64:..." stands
 * for bytes) and prints each answer and each call the app makes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Host.install();
        // The hook is set before the activity is built, so calls the app makes while starting are
        // printed too.
        DartSide.onReceived = (engine, sent) -> System.out.println("  app -> dart: " + sent.channel + " " + sent.call.method + " " + show(sent.call.arguments));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Without -Dcalls the script is example.calls, resolved against the working directory.
        String file = System.getProperty("calls", "example.calls");
        for (String line : Files.readAllLines(Paths.get(file))) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
            // The limit of three keeps spaces inside the JSON: 'kuzz/sign_in idToken {"clientId":
            // "c", "nonce": "n"}' splits into the channel, the method and the whole object.
            String[] parts = trimmed.split("\\s+", 3);
            // A line that gives only a channel and a method sends null arguments.
            Object arguments = parts.length < 3 ? null : fromJson(new JSONTokener(parts[2]).nextValue());
            DartSide.Reply reply = Host.await(activity.flutterEngine.getDartExecutor().call(parts[0], parts[1], arguments), 15000);
            // Only a finished, error-free, implemented reply prints as success; anything else,
            // including a timeout after 15 seconds, prints the reply object itself.
            System.out.println(parts[0] + " " + parts[1] + " => " + (reply.done && reply.errorCode == null && !reply.notImplemented ? "success " + show(reply.value) : reply));
        }
    }

    /**
     * Converts recursively, so nested objects and arrays are rebuilt at every depth; the HashMap
     * does not keep the script's key order.
     */
    static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        if (value instanceof String && ((String) value).startsWith("b64:")) {
            // For example "b64:AAE=" becomes the two bytes {0, 1}.
            return Base64.decode(((String) value).substring(4), Base64.NO_WRAP);
        }
        // JSON null becomes Java null, while numbers, booleans and other strings pass through as
        // the parser produced them.
        return value == JSONObject.NULL ? null : value;
    }

    static String show(Object value) {
        // A byte array prints as its length only, so a large payload stays on one short line.
        if (value instanceof byte[]) return "bytes[" + ((byte[]) value).length + "]";
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // The builder holds just "{" before the first entry, so a length above one means a
                // separator is due.
                if (out.length() > 1) out.append(", ");
                out.append(entry.getKey()).append('=').append(show(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) value) items.add(show(item));
            return items.toString();
        }
        return String.valueOf(value);
    }
}
