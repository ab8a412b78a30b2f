// Stand-in for io.realm.rx.RealmObservableFactory (Realm's native engine does not run on the JVM): only passed to the configuration; nothing observes.
package io.realm.rx;

public class RealmObservableFactory {
    public RealmObservableFactory() {
    }
}
