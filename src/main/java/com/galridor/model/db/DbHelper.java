/*
 * Declares the storage operations on a Realm for points and for the point groups (ListMocDTO) that
 * hold them, with RealmHelper as the implementation. Most point reads and bulk writes take a
 * group, because points are filed under a group through moc_id. Group operations keep a default
 * group and look up invite codes.
 */
package com.galridor.model.db;

import com.galridor.model.ListMocDTO;
import com.galridor.model.bean.PointDb;

import io.realm.Realm;

import java.util.List;

public interface DbHelper {
    Realm getRealm();

    //   Xử lý mục 1: điểm
    void insertPoint(PointDb point);

    void insertPoints(List<PointDb> points, ListMocDTO dto);

    /**
     * Pairs with deletePoints given the same timestamp. Inserting a batch and then deleting the
     * group's other stamps leaves exactly that batch in the group.
     */
    void insertPoints(List<PointDb> points, ListMocDTO dto, long timestamp);

    List<PointDb> searchNamePoints(String key, ListMocDTO dto);

    void deletePoints(ListMocDTO dto, long timestamp);

    List<PointDb> getAllPointsOfMoc(ListMocDTO dto);

    /**
     * status 1 returns checked points, 2 unchecked, any other value all.
     */
    List<PointDb> getAllPointsOfMocByStatus(ListMocDTO dto, int status);

    List<PointDb> getAllPointsOfMoc(ListMocDTO dto, int user_id);

    void deletePoint(PointDb point);

    void deletePoint(String id);

    void changeCheck(String id, boolean status);

    void updatePoint(PointDb point);

    void deleteAllWithListMoc(String id);


    //   Xử lý mục 2: Nhóm điểm

    void insertListMocDTO(ListMocDTO dto);

    List<ListMocDTO> getAllListMocDTO();

    void deleteListMocDTO(ListMocDTO dto);

    void changeListMocDTODefault(ListMocDTO dto);

    void updateListMocDTO(ListMocDTO dto);

    ListMocDTO getListMocDTODefault();

    ListMocDTO setListMocDefault();

    boolean isExistInviteCode(String invite_code);
}
