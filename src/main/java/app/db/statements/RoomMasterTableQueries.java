/*
 * Builds the SQL that stores an identity hash in room_master_table under the fixed id 42.
 */
package app.db.statements;

public class RoomMasterTableQueries {

    public static String buildInsertQuery(String identityHash) {
        return "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '"
                + identityHash + "')";
    }
}
