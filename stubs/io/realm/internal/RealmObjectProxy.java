// Stand-in for io.realm.internal.RealmObjectProxy (Realm's native engine does not run on the JVM): no class implements it here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
