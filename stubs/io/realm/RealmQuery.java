// Stand-in for io.realm.RealmQuery (Realm's native engine does not run on the JVM): filters the stored rows of one
// class, matching Java field names found by reflection; all conditions are joined with AND.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private static final int EQUAL = 0;
    private static final int NOT_EQUAL = 1;
    private static final int LIKE = 2;
    private static final int CONTAINS = 3;

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, EQUAL, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, EQUAL, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, EQUAL, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return add(fieldName, NOT_EQUAL, value);
    }

    /**
     * Case-sensitive match where * stands for any run of characters and ? for exactly one.
     */
    public RealmQuery<E> like(String fieldName, String pattern) {
        return add(fieldName, LIKE, pattern);
    }

    /**
     * Case-sensitive substring match.
     */
    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, CONTAINS, value);
    }

    /**
     * The result is a list built once from the rows stored at this call, so rows inserted later,
     * or rows whose queried fields change later, are not added to it or dropped from it. In Realm,
     * by contrast, findAll results are live and update themselves when the Realm changes.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : realm.store().rows(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return new RealmResults<>(found);
    }

    /**
     * Returns the first matching stored (managed) row in insertion order, or null.
     */
    public E findFirst() {
        for (E row : realm.store().rows(clazz)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    private RealmQuery<E> add(String fieldName, int kind, Object value) {
        conditions.add(new Condition(Realm.field(clazz, fieldName), kind, value));
        return this;
    }

    private boolean matches(Object row) {
        for (Condition condition : conditions) {
            Object value = Realm.read(condition.field, row);
            Object arg = condition.value;
            boolean ok;
            if (value == null || arg == null) {
                ok = (value == arg) != (condition.kind == NOT_EQUAL);
            } else if (condition.kind == LIKE) {
                ok = wildcardMatch((String) value, (String) arg);
            } else if (condition.kind == CONTAINS) {
                ok = ((String) value).contains((String) arg);
            } else {
                boolean same = value instanceof Number
                        ? ((Number) value).longValue() == ((Number) arg).longValue()
                        : value.equals(arg);
                ok = same != (condition.kind == NOT_EQUAL);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean wildcardMatch(String text, String pattern) {
        int t = 0;
        int p = 0;
        int star = -1;
        int mark = 0;
        while (t < text.length()) {
            if (p < pattern.length() && pattern.charAt(p) == '*') {
                star = p++;
                mark = t;
            } else if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
                p++;
                t++;
            } else if (star >= 0) {
                p = star + 1;
                t = ++mark;
            } else {
                return false;
            }
        }
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }

    private static class Condition {
        final Field field;
        final int kind;
        final Object value;

        Condition(Field field, int kind, Object value) {
            this.field = field;
            this.kind = kind;
            this.value = value;
        }
    }
}
