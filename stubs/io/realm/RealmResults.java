// Stand-in for io.realm.RealmResults (Realm's native engine does not run on the JVM): a snapshot list of stored rows,
// so rows may be changed or deleted while iterating over it.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Deletes every row of this result that is still stored and empties the result. Must run inside
     * a transaction. Returns whether anything was deleted.
     */
    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        for (E row : rows) {
            if (Realm.owner(row) != null) {
                row.deleteFromRealm();
                deleted = true;
            }
        }
        rows.clear();
        return deleted;
    }
}
