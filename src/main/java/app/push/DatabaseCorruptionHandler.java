package app.push;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import kotlin.text.Regex;

public final class DatabaseCorruptionHandler implements DatabaseErrorHandler {
    @Override // android.database.DatabaseErrorHandler
    public final void onCorruption(SQLiteDatabase corrupt) {
        // Only reads SqliteMigrations.HEX_ID_PATTERN, which initializes SqliteMigrations if needed.
        // The corrupt database is left untouched.
        Regex regex = SqliteMigrations.HEX_ID_PATTERN;
    }
}
