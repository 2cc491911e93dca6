/*
 * Tests the pushed store methods, which write into SQLite databases inside the directory named by
 * pushInboxRoot. A write names the file and its stem, columns to add by their ALTER statement when
 * missing, and statements run with bound args. It answers written, refused or failed, and a
 * failure leaves the file unchanged. Files that are missing, not databases, not in WAL mode, not
 * matching the stem or with an ill-shaped stem are refused and left untouched. pushedStoreForget
 * deletes a stem's files and keeps refusing writes to it until pushedStoreOpening is called.
 */
package app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ralsarix.mobile.Host;
import app.ralsarix.mobile.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartSide;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushedStoreTest {
    /**
     * Stem shape used throughout: 16 hex digits, a dash, then 64 hex digits.
     */
    private static final String STEM = "0123456789abcdef-" + "ab".repeat(32);
    private DartExecutor dart;
    private File dir;

    @Before
    public void launch() throws Exception {
        Host.install();
        DartSide.sent.clear();
        dart = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get().flutterEngine.getDartExecutor();
        // pushInboxRoot answers the directory path the store writes in; mkdirs creates it when it
        // is not there yet.
        dir = new File((String) call("pushInboxRoot", null));
        dir.mkdirs();
    }

    private Object call(String method, Object args) {
        // Waits up to 10000 ms and returns only the reply value.
        return Host.await(dart.call("kuzz/android_push", method, args), 10000).value;
    }

    private File database(String stem, boolean wal) {
        File file = new File(dir, stem + ".db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // WAL mode is part of what a write checks, so each test database is created in the mode
        // its case needs.
        if (wal) db.enableWriteAheadLogging(); else db.disableWriteAheadLogging();
        db.execSQL("CREATE TABLE t(a)");
        db.close();
        return file;
    }

    private static Map<String, Object> op(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private Object write(File file, String stem, List<?> columns, List<?> statements) {
        return call("pushedStoreWrite", op("path", file.getPath(), "stem", stem, "columns", columns, "statements", statements));
    }

    private static String dump(File file) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = db.rawQuery("SELECT * FROM t", null)) {
            // Column names, then each cell as text, so "[a, b] 1 x" means columns a and b and one
            // row holding 1 and x.
            out.append(Arrays.toString(cursor.getColumnNames()));
            while (cursor.moveToNext()) for (int i = 0; i < cursor.getColumnCount(); i++) out.append(' ').append(cursor.getString(i));
        }
        db.close();
        return out.toString();
    }

    @Test
    public void writeAddsMissingColumnsAndRunsStatements() throws Exception {
        File file = database(STEM, true);
        Object status = write(file, STEM,
                Arrays.asList(op("table", "t", "column", "a", "sql", "ALTER TABLE t ADD COLUMN a"),
                        op("table", "t", "column", "b", "sql", "ALTER TABLE t ADD COLUMN b")),
                Arrays.asList(op("sql", "INSERT INTO t(a, b) VALUES(?, ?)", "args", Arrays.asList(1, "x")),
                        op("requires", "missing_table", "sql", "INSERT INTO missing_table VALUES(1)")));
        assertEquals("written", status);
        assertEquals("[a, b] 1 x", dump(file));
        // A successful write also sends pushedStoreWritten to the Dart side.
        assertTrue(DartSide.sent.toString().contains("pushedStoreWritten"));
    }

    @Test
    public void unfitFilesAreRefusedUntouched() throws Exception {
        File notWal = database("fedcba9876543210-" + "cd".repeat(32), false);
        File shortFile = new File(dir, "0000000000000000-" + "00".repeat(32) + ".db");
        Files.write(shortFile.toPath(), new byte[] {1, 2, 3});
        File wal = database(STEM, true);
        List<?> statements = Collections.singletonList(op("sql", "INSERT INTO t(a) VALUES(1)"));
        String other = "1111111111111111-" + "11".repeat(32);
        // In order: a missing file, a three-byte file, a database in rollback mode, a file whose
        // name does not match the given stem, and a stem of the wrong shape.
        for (Object[] c : new Object[][] {{new File(dir, other + ".db"), other}, {shortFile, shortFile.getName().replace(".db", "")},
                {notWal, notWal.getName().replace(".db", "")}, {wal, other}, {database("not-a-stem", true), "not-a-stem"}}) {
            File file = (File) c[0];
            // Bytes before, or null when absent, must equal the bytes after, so a refused write
            // neither creates nor changes a file.
            byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
            assertEquals(file + " " + c[1], "refused", write(file, (String) c[1], Collections.emptyList(), statements));
            assertArrayEquals(before, file.exists() ? Files.readAllBytes(file.toPath()) : null);
        }
    }

    @Test
    public void failingStatementRollsBackTheWrite() throws Exception {
        File file = database(STEM, true);
        Object status = write(file, STEM, Collections.singletonList(op("table", "t", "column", "b", "sql", "ALTER TABLE t ADD COLUMN b")),
                Arrays.asList(op("sql", "INSERT INTO t(a) VALUES(?)", "args", Collections.singletonList(5)), op("sql", "INSERT INTO nowhere VALUES(1)")));
        assertEquals("failed", status);
        // Only column a and no rows remain after the rollback.
        assertEquals("[a]", dump(file));
    }

    @Test
    public void forgetDeletesFilesAndRefusesUntilOpening() throws Exception {
        File file = database(STEM, true);
        File walFile = new File(dir, STEM + ".db-wal");
        File shmFile = new File(dir, STEM + ".db-shm");
        walFile.createNewFile();
        shmFile.createNewFile();
        // Forget removes the database together with its -wal and -shm files.
        assertEquals(true, call("pushedStoreForget", op("directory", dir.getPath(), "stem", STEM)));
        assertFalse(file.exists() || walFile.exists() || shmFile.exists());
        database(STEM, true);
        List<?> statements = Collections.singletonList(op("sql", "INSERT INTO t(a) VALUES(2)"));
        // A database recreated under the forgotten stem is still refused, until pushedStoreOpening
        // clears it and the same write succeeds.
        assertEquals("refused", write(file, STEM, Collections.emptyList(), statements));
        call("pushedStoreOpening", op("stem", STEM));
        assertEquals("written", write(file, STEM, Collections.emptyList(), statements));
        assertEquals("[a] 2", dump(file));
    }
}
