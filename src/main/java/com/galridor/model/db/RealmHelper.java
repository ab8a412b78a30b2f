/*
 * Implements DbHelper on one Realm named xcompass.realm, opened in the constructor and shared
 * through a lazily created singleton. Every write runs between beginTransaction and
 * commitTransaction on the instance getRealm returns. Reads return copyFromRealm copies, which are
 * detached: callers can change them freely but must write them back through updatePoint or the
 * insert methods. Points reach their group through moc_id. Deleting a group deletes its points
 * first, and deleting the default group first calls setListMocDefault.
 */
package com.galridor.model.db;

import com.galridor.compass.App;
import com.galridor.model.ListMocDTO;
import com.galridor.model.bean.PointDb;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmHelper implements DbHelper {
    private static RealmHelper instance;
    private Realm mRealm;
    public static final String DB_NAME = "xcompass.realm";

    public RealmHelper() {
        // deleteRealmIfMigrationNeeded makes Realm delete the file and start empty when the stored
        // schema differs from the model classes. Stored points and groups are then lost on a
        // schema change instead of being migrated.
        mRealm = Realm.getInstance(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name(DB_NAME).build());
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each opening a Realm.
     */
    public static RealmHelper getInstance() {
        if (instance == null) {
            synchronized (RealmHelper.class) {
                if (instance == null) {
                    instance = new RealmHelper();
                }
            }
        }
        return instance;
    }

    public Realm getRealm() {
        if (mRealm == null || mRealm.isClosed()) {
            mRealm = Realm.getDefaultInstance();
        }
        return mRealm;
    }

    //    Xu ly Group
    @Override
    public void insertListMocDTO(ListMocDTO dto) {
        getRealm().beginTransaction();
        // Any runtime error from copyToRealm cancels the open transaction before it is rethrown,
        // so later writes don't start inside a failed transaction.
        try {
            getRealm().copyToRealm(dto);
        } catch (RuntimeException e) {
            getRealm().cancelTransaction();
            throw e;
        }
        getRealm().commitTransaction();
    }

    @Override
    public List<ListMocDTO> getAllListMocDTO() {
        // Called for its side effect and its result discarded: when no group is default, the first
        // stored group is marked default before the list is read.
        getListMocDTODefault();
        RealmResults<ListMocDTO> results = getRealm().where(ListMocDTO.class).findAll();
        return getRealm().copyFromRealm(results);
    }

    @Override
    public ListMocDTO getListMocDTODefault() {
        ListMocDTO dto = getRealm().where(ListMocDTO.class).equalTo("isDefault", true).findFirst();
        // Without a default group, setListMocDefault promotes the first stored group. The method
        // returns null only when no group exists at all.
        if (dto == null) {
            dto = setListMocDefault();
        }
        if (dto != null) {
            return getRealm().copyFromRealm(dto);
        }
        return null;
    }

    @Override
    public void deleteListMocDTO(ListMocDTO dto) {
        // Looks the group up by id because dto may be a detached copy, and deleteFromRealm needs
        // the managed row.
        ListMocDTO mocDTO = getRealm().where(ListMocDTO.class).equalTo("id", dto.getId()).findFirst();
        if (mocDTO != null) {
            if (mocDTO.isDefault()) {
                setListMocDefault();
            }
            // The group's points are deleted in their own transaction before the transaction that
            // removes the group row.
            deleteAllWithListMoc(mocDTO.getId());
            getRealm().beginTransaction();
            mocDTO.deleteFromRealm();
            getRealm().commitTransaction();
        }
    }

    @Override
    public void changeListMocDTODefault(ListMocDTO dto) {
        // Clearing every current default and setting dto happen in one transaction, so at commit
        // only dto is default. Example: A default, B not; calling with B leaves A false, B true.
        getRealm().beginTransaction();
        RealmResults<ListMocDTO> mocDTOS = getRealm().where(ListMocDTO.class).equalTo("isDefault", true).findAll();
        for (ListMocDTO mocDTO : mocDTOS) {
            mocDTO.setIsDefault(false);
            getRealm().copyToRealmOrUpdate(mocDTO);
        }
        dto.setIsDefault(true);
        getRealm().copyToRealmOrUpdate(dto);
        getRealm().commitTransaction();
    }

    @Override
    public void updateListMocDTO(ListMocDTO dto) {
        getRealm().beginTransaction();
        getRealm().copyToRealmOrUpdate(dto);
        getRealm().commitTransaction();
    }

    @Override
    public ListMocDTO setListMocDefault() {
        // Takes whichever group findFirst returns and sets it default without clearing other
        // defaults. Returns the managed row, or null when no group is stored.
        ListMocDTO mocDTO = getRealm().where(ListMocDTO.class).findFirst();
        if (mocDTO != null) {
            getRealm().beginTransaction();
            mocDTO.setIsDefault(true);
            getRealm().copyToRealmOrUpdate(mocDTO);
            getRealm().commitTransaction();
            return mocDTO;
        }
        return null;
    }

    @Override
    public boolean isExistInviteCode(String invite_code) {
        // like treats * and ? in invite_code as wildcards, so a code containing them can match
        // other codes.
        ListMocDTO mocDTO = getRealm().where(ListMocDTO.class).like("invite_code", invite_code).findFirst();
        return mocDTO != null;
    }

    //    Xu ly Point
    @Override
    public void insertPoint(PointDb point) {
        getRealm().beginTransaction();
        // Only points with user_id 0 take the owner from getCurrentUser(). Points that already carry an
        // owner keep it.
        if (App.getInstance().getCurrentUser() != null && point.getUser_id() == 0) {
            point.setUser_id(App.getInstance().getCurrentUser().getId());
            point.setUser_name(App.getInstance().getCurrentUser().getName());
        }
        // Throws on an existing id, after cancelling the transaction. Use updatePoint to overwrite
        // a stored point.
        try {
            getRealm().copyToRealm(point);
        } catch (RuntimeException e) {
            getRealm().cancelTransaction();
            throw e;
        }
        getRealm().commitTransaction();
    }

    @Override
    public List<PointDb> getAllPointsOfMoc(ListMocDTO dto) {
        // dto must not be null, since its id is read directly. Unlike getAllPointsOfMocByStatus,
        // this overload has no null guard.
        RealmResults<PointDb> pointDbs = getRealm().where(PointDb.class).equalTo("moc_id", dto.getId()).findAll();
        return getRealm().copyFromRealm(pointDbs);
    }

    @Override
    public List<PointDb> getAllPointsOfMocByStatus(ListMocDTO dto, int status) {
        // A null group yields an empty list. Example: status 0 falls to the default case and
        // returns every point of the group.
        if (dto == null) return new ArrayList<>();
        RealmResults<PointDb> pointDbs;
        switch (status) {
            case 1:
                pointDbs = getRealm().where(PointDb.class).equalTo("moc_id", dto.getId()).equalTo("isCheck", true).findAll();
                break;
            case 2:
                pointDbs = getRealm().where(PointDb.class).equalTo("moc_id", dto.getId()).equalTo("isCheck", false).findAll();
                break;
            default:
                pointDbs = getRealm().where(PointDb.class).equalTo("moc_id", dto.getId()).findAll();
                break;
        }
        return getRealm().copyFromRealm(pointDbs);
    }

    @Override
    public List<PointDb> getAllPointsOfMoc(ListMocDTO dto, int user_id) {
        // Points inserted while no current user was set keep user_id 0 and match only a query for
        // 0.
        RealmResults<PointDb> pointDbs = getRealm().where(PointDb.class).equalTo("moc_id", dto.getId()).equalTo("user_id", user_id).findAll();
        return getRealm().copyFromRealm(pointDbs);
    }

    @Override
    public void deletePoint(PointDb point) {
        getRealm().beginTransaction();
        // point must be a managed row of this Realm. The copies returned by the getters here are
        // detached, so delete those through deletePoint(String) with their id.
        point.deleteFromRealm();
        getRealm().commitTransaction();
    }

    @Override
    public void deletePoint(String id) {
        // An unknown id leaves point null. The transaction then commits with no change and no
        // error.
        PointDb point = getRealm().where(PointDb.class).equalTo("id", id).findFirst();

        getRealm().beginTransaction();
        if (point != null) {
            point.deleteFromRealm();
        }
        getRealm().commitTransaction();
    }

    @Override
    public void deleteAllWithListMoc(String id) {
        // An empty result is fine: deleteAllFromRealm then removes nothing.
        RealmResults<PointDb> points = getRealm().where(PointDb.class).equalTo("moc_id", id).findAll();
        getRealm().beginTransaction();
        points.deleteAllFromRealm();
        getRealm().commitTransaction();
    }

    @Override
    public void changeCheck(String id, boolean status) {
        PointDb point = getRealm().where(PointDb.class).equalTo("id", id).findFirst();
        // An unknown id is ignored without opening a transaction.
        if (point != null) {
            getRealm().beginTransaction();
            point.setCheck(status);
            getRealm().copyToRealmOrUpdate(point);
            getRealm().commitTransaction();
        }
    }

    @Override
    public void updatePoint(PointDb point) {
        getRealm().beginTransaction();
        // Inserts the point when its id is new and overwrites every stored field otherwise. It
        // does not fill the owner or the timestamp.
        getRealm().copyToRealmOrUpdate(point);
        getRealm().commitTransaction();
    }

    @Override
    public void insertPoints(List<PointDb> points, ListMocDTO dto) {
        getRealm().beginTransaction();
        // One timestamp for the whole batch, so all these points share the same
        // lastUpdateTimestamp.
        long timestamp = System.currentTimeMillis();
        for (PointDb point : points) {
            if (App.getInstance().getCurrentUser() != null && point.getUser_id() == 0) {
                point.setUser_id(App.getInstance().getCurrentUser().getId());
                point.setUser_name(App.getInstance().getCurrentUser().getName());
            }
            // Overwrites moc_id, so every point lands in dto's group whatever group it named
            // before.
            point.setMoc_id(dto.getId());
            point.setLastUpdateTimestamp(timestamp);
            // copyToRealmOrUpdate replaces an existing row with the same id instead of throwing,
            // as insertPoint would.
            getRealm().copyToRealmOrUpdate(point);
        }
        getRealm().commitTransaction();
    }

    @Override
    public void insertPoints(List<PointDb> points, ListMocDTO dto, long timestamp) {
        // The caller picks the stamp so it can pass the same value to deletePoints afterwards.
        getRealm().beginTransaction();
        for (PointDb point : points) {
            point.setMoc_id(dto.getId());
            if (App.getInstance().getCurrentUser() != null && point.getUser_id() == 0) {
                point.setUser_id(App.getInstance().getCurrentUser().getId());
                point.setUser_name(App.getInstance().getCurrentUser().getName());
            }
            point.setLastUpdateTimestamp(timestamp);
            getRealm().copyToRealmOrUpdate(point);
        }
        getRealm().commitTransaction();
    }

    @Override
    public List<PointDb> searchNamePoints(String key, ListMocDTO dto) {
        // Realm's contains matches case-sensitively by default, so the key "ab" does not find a
        // point named "AB".
        RealmResults<PointDb> pointDbs = getRealm().where(PointDb.class).contains("Point_name", key).equalTo("moc_id", dto.getId()).findAll();
        return getRealm().copyFromRealm(pointDbs);
    }

    @Override
    public void deletePoints(ListMocDTO dto, long timestamp) {
        // Example: the group holds a and c stamped 300; insertPoints with a and b at 500 restamps
        // a, adds b, and deletePoints(dto, 500) then deletes only c.
        RealmResults<PointDb> rows = getRealm().where(PointDb.class)
                .equalTo("moc_id", dto.getId()).notEqualTo("lastUpdateTimestamp", timestamp).findAll();
        getRealm().beginTransaction();
        for (PointDb row : rows) {
            row.deleteFromRealm();
        }
        getRealm().commitTransaction();
    }


}
