package app.db.statements;

public class RoomMasterTableQueries {

    public static String buildInsertQuery(String dbVersion) {
        // INSERT OR REPLACE keeps a single row with id 42 and overwrites its stored hash.
        String sql = "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '"
                + dbVersion + "')";
        return sql;
    }
}
