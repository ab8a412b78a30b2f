// Stand-in for io.realm.Realm (Realm's native engine does not run on the JVM): an in-process store kept as JSON in
// the app's files folder.
package io.realm;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One store per configuration name, shared by every Realm opened on that name. Rows of each class
 * are kept in insertion order; the stored instances are the "managed" objects (found through an
 * identity set in the store, never through a field of the object). The whole store is written to
 * files/NAME.json at every commit and read back on first open after init(Context).
 * A Realm holds only its configuration and looks its store up on every call, so a long-lived Realm
 * (RealmHelper's singleton) always sees the store of the current init(Context).
 * Writes outside a transaction throw IllegalStateException; transactions are not rolled back.
 */
public class Realm {
    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Ignore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.getTime());
                    }
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return new Date(in.nextLong());
                }
            })
            .create();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<String, Store> stores = new HashMap<>();
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Stores go in context.getFilesDir(). A different files folder (a new Robolectric test) drops
     * the stores held in memory, so they are read again from the new folder.
     */
    public static synchronized void init(Context context) {
        File dir = context.getFilesDir();
        if (!dir.equals(filesDir)) {
            filesDir = dir;
            stores.clear();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = new Realm(configuration);
        realm.store();
        return realm;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        return getInstance(configuration != null ? configuration : new RealmConfiguration.Builder().build());
    }

    /**
     * There is no close(), so a Realm is never closed.
     */
    public boolean isClosed() {
        return false;
    }

    public void beginTransaction() {
        store().begin();
    }

    /**
     * Ends the transaction and writes the store to its file.
     */
    public void commitTransaction() {
        store().commit();
    }

    /**
     * Ends the transaction without writing the file; changes already made in memory stay.
     */
    public void cancelTransaction() {
        store().end();
    }

    /**
     * Runs the transaction and commits it. If it throws, the transaction ends without writing the
     * file, but changes already made in memory stay (there is no rollback).
     */
    public void executeTransaction(Transaction transaction) {
        Store store = store();
        store.begin();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.end();
            throw e;
        }
        store.commit();
    }

    /**
     * Stores a copy of the object and returns that copy. Throws IllegalArgumentException when a row
     * with the same @PrimaryKey value exists. A stored object is returned as it is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store().insert(object, false);
    }

    /**
     * Overwrites the fields of the row with the same @PrimaryKey value, or stores a copy when there
     * is none; returns the stored row. A stored object is returned as it is.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store().insert(object, true);
    }

    /**
     * Returns a detached copy of a stored object.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null || !store().isManaged(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        return copy(object, newInstance(clazz));
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    Store store() {
        synchronized (Realm.class) {
            if (filesDir == null) {
                throw new IllegalStateException("Call Realm.init(Context) before opening a Realm.");
            }
            Store store = stores.get(configuration.name);
            if (store == null) {
                store = new Store(new File(filesDir, configuration.name + ".json"),
                        configuration.deleteRealmIfMigrationNeeded);
                stores.put(configuration.name, store);
            }
            return store;
        }
    }

    /**
     * The current store holding this very instance, or null when it is not stored.
     */
    static Store owner(RealmObject object) {
        synchronized (Realm.class) {
            for (Store store : stores.values()) {
                if (store.isManaged(object)) {
                    return store;
                }
            }
            return null;
        }
    }

    static void deleteManaged(RealmObject object) {
        Store store = owner(object);
        if (store == null) {
            throw new IllegalStateException("Only objects stored in a Realm can be deleted from it.");
        }
        store.delete(object);
    }

    /**
     * The stored fields of a model: declared fields of the class and its superclasses below
     * RealmObject, without static, transient and @Ignore ones.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static <E> E copy(E from, E to) {
        try {
            for (Field field : fields(from.getClass())) {
                Object value = field.get(from);
                field.set(to, value instanceof Date ? new Date(((Date) value).getTime()) : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return to;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    static final class Store {
        private final File file;
        private final boolean deleteIfMigrationNeeded;
        // Rows read from the file whose class has not been used yet, by class name.
        private final Map<String, JsonElement> unread = new LinkedHashMap<>();
        private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        private final Set<RealmObject> managed = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        private boolean inTransaction;

        Store(File file, boolean deleteIfMigrationNeeded) {
            this.file = file;
            this.deleteIfMigrationNeeded = deleteIfMigrationNeeded;
            if (!file.exists()) {
                return;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    unread.put(entry.getKey(), entry.getValue());
                }
            } catch (IOException | RuntimeException e) {
                if (!deleteIfMigrationNeeded) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
                unread.clear();
            }
        }

        synchronized boolean isManaged(Object object) {
            return managed.contains(object);
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
            return new ArrayList<>((List<E>) table(clazz));
        }

        synchronized void begin() {
            inTransaction = true;
        }

        synchronized void end() {
            inTransaction = false;
        }

        synchronized <E extends RealmObject> E insert(E object, boolean update) {
            checkInTransaction();
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            if (managed.contains(object)) {
                return object;
            }
            @SuppressWarnings("unchecked")
            Class<E> clazz = (Class<E>) object.getClass();
            List<RealmObject> rows = table(clazz);
            Field key = primaryKey(clazz);
            if (key == null && update) {
                throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey, so it cannot be updated.");
            }
            if (key != null) {
                Object id = read(key, object);
                for (RealmObject row : rows) {
                    Object rowId = read(key, row);
                    if (id == null ? rowId == null : id.equals(rowId)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + id
                                    + " in " + clazz.getSimpleName());
                        }
                        @SuppressWarnings("unchecked")
                        E stored = (E) row;
                        return copy(object, stored);
                    }
                }
            }
            E row = copy(object, newInstance(clazz));
            rows.add(row);
            managed.add(row);
            return row;
        }

        synchronized void delete(RealmObject object) {
            checkInTransaction();
            if (!managed.remove(object)) {
                throw new IllegalStateException("Only objects stored in a Realm can be deleted from it.");
            }
            Iterator<RealmObject> it = tables.get(object.getClass()).iterator();
            while (it.hasNext()) {
                if (it.next() == object) {
                    it.remove();
                    break;
                }
            }
        }

        synchronized void commit() {
            inTransaction = false;
            JsonObject root = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : unread.entrySet()) {
                root.add(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (RealmObject row : entry.getValue()) {
                    rows.add(GSON.toJsonTree(row, entry.getKey()));
                }
                root.add(entry.getKey().getName(), rows);
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }

        private void checkInTransaction() {
            if (!inTransaction) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        // Reads the class's rows from the file on first use. Rows that no longer fit the class are
        // dropped when deleteRealmIfMigrationNeeded was set.
        private List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> rows = tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                JsonElement json = unread.remove(clazz.getName());
                if (json != null) {
                    try {
                        for (JsonElement row : json.getAsJsonArray()) {
                            rows.add((RealmObject) GSON.fromJson(row, clazz));
                        }
                    } catch (RuntimeException e) {
                        if (!deleteIfMigrationNeeded) {
                            throw new IllegalStateException("Stored rows do not fit " + clazz.getName(), e);
                        }
                        rows.clear();
                    }
                }
                managed.addAll(rows);
                tables.put(clazz, rows);
            }
            return rows;
        }
    }
}
