// Stand-in for io.realm.RealmObject (Realm's native engine does not run on the JVM): holds no state; whether an
// instance is stored is tracked by the store (Realm), so Gson and Java serialisation see only the model's fields.
package io.realm;

public abstract class RealmObject {
    public RealmObject() {
    }

    /**
     * Removes this stored (managed) row. Must run inside a transaction.
     */
    public void deleteFromRealm() {
        Realm.deleteManaged(this);
    }
}
