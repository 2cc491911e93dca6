/*
 * Opens an SQLite file only after it passes a name check, a header check and a live journal-mode
 * check. It then runs caller-supplied statements inside one transaction: column additions only for
 * columns that are absent, and patches only when their required name exists. Additions are read
 * from maps with the keys "table", "column" and "sql"; patches use "requires", "sql" and "args".
 * Failed checks come back as the string "refused" rather than as exceptions, and errors raised
 * after the database is open are rethrown once the connection is closed.
 */
package app.push

import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Adds missing columns and applies patches to WAL-mode SQLite databases.
 * Anything that is not such a database is refused before any write.
 */
object SqliteMigrations {

    /**
     * Matches 16 lowercase hex digits, a dash, then 64 lowercase hex digits, with nothing before
     * or after.
     */
    @JvmField
    val HEX_ID_PATTERN = Regex("^[0-9a-f]{16}-[0-9a-f]{64}\$")
    @JvmField
    val MAIN_HANDLER = Handler(Looper.getMainLooper())
    @JvmField
    val EXECUTOR = Executors.newSingleThreadExecutor(NamedThreadFactory(0))
    @JvmField
    val LOCK = Any()
    // Database names listed here are refused without touching the file.
    @JvmField
    val pendingPaths = HashSet<String>()
    // Error handler used when opening the database.
    @JvmField
    val corruptionHandler = DatabaseCorruptionHandler()

    @JvmStatic
    fun hasColumn(db: SQLiteDatabase, table: String, column: String): Boolean {
        val exists = db.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE name = ?", arrayOf(table)
        ).use { it.moveToFirst() }
        if (!exists) return false
        val ident = "\"" + table.replace("\"", "\"\"") + "\""
        db.rawQuery("PRAGMA table_info($ident)", null).use { cur ->
            val col = cur.getColumnIndexOrThrow("name")
            // table_info returns one row per column, and the match here is exact and
            // case-sensitive.
            while (cur.moveToNext()) {
                if (cur.getString(col) == column) return true
            }
        }
        return false
    }

    @JvmStatic
    @Throws(IOException::class)
    fun migrateDatabase(path: String, dbName: String, addColumns: ArrayList<Map<String, Any>?>, applyPatches: ArrayList<Map<String, Any>?>): String {
        // The check uses dbName, not path, so a listed name is refused whatever file it points to.
        if (pendingPaths.contains(dbName)) {
            return "refused"
        }
        val fileExists = File(path).isFile
        if (!fileExists) {
            return "refused"
        }
        // Reads the SQLite header; bytes 18 and 19 are 2 for WAL-mode files.
        val buf = ByteArray(20)
        try {
            val fis = FileInputStream(File(path))
            try {
                val n = fis.read(buf, 0, buf.size)
                fis.close()
                // A read of fewer than 20 bytes leaves the header fields checked below
                // unavailable, so the file is refused.
                if (n != 20) {
                    return "refused"
                }
            } catch (t: Throwable) {
                try {
                    fis.close()
                } catch (t2: Throwable) {
                    t.addSuppressed(t2)
                }
                throw t
            }
        } catch (e: IOException) {
            return "refused"
        }
        if (buf[18] != 2.toByte() || buf[19] != 2.toByte()) {
            return "refused"
        }
        val db = try {
            // Only SQLiteCantOpenDatabaseException becomes a refusal here; any other failure while
            // opening propagates to the caller.
            SQLiteDatabase.openDatabase(path, null, 0x20000010, corruptionHandler)
        } catch (e: SQLiteCantOpenDatabaseException) {
            return "refused"
        }
        try {
            var mode: String? = null
            db.rawQuery("PRAGMA journal_mode", null).use { cur ->
                if (cur.moveToFirst()) {
                    mode = cur.getString(0)
                }
            }
            if (!"wal".equals(mode, ignoreCase = true)) {
                db.close()
                return "refused"
            }
            // Every addition and patch shares this transaction, so a statement that throws skips
            // setTransactionSuccessful and endTransaction rolls back all earlier changes.
            db.beginTransactionNonExclusive()
            try {
                for (op in addColumns) {
                    val table = op!!.get("table") as String

                    val column = op["column"] as String

                    // Skipping existing columns lets the same list run again without
                    // duplicate-column errors.
                    if (hasColumn(db, table, column)) {
                        continue
                    }
                    val sql = op["sql"] as String

                    db.execSQL(sql)
                }
                for (op in applyPatches) {
                    val requires = op!!.get("requires") as? String
                    // A patch whose "requires" name is absent from sqlite_master is skipped
                    // silently; a patch without "requires" always runs.
                    if (requires != null && !run { db.rawQuery("SELECT 1 FROM sqlite_master WHERE name = ?", arrayOf(requires)).use { cur -> cur.moveToFirst() } }) {
                        continue
                    }
                    val sql = op["sql"] as String
                    // A missing "args" entry means the statement runs with no bind arguments.
                    val args = (op["args"] as? List<Any?>) ?: emptyList()
                    db.execSQL(sql, args.toTypedArray<Any?>())
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            db.close()
            return "written"
        } catch (t: Throwable) {
            // The finally block has already ended the transaction, so this only closes the
            // connection before rethrowing.
            db.close()
            throw t
        }
    }
}
