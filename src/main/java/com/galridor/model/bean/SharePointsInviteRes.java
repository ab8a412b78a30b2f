/*
 * Carries a list of PointDb rows together with one ListMocDTO group, in two fields with plain
 * getters and setters.
 */
package com.galridor.model.bean;

import com.galridor.model.ListMocDTO;

import java.util.List;

public class SharePointsInviteRes {
    private List<PointDb> points;
    private ListMocDTO list_moc;

    public List<PointDb> getPoints() {
        return points;
    }

    public void setPoints(List<PointDb> points) {
        this.points = points;
    }

    public ListMocDTO getList_moc() {
        return list_moc;
    }

    public void setList_moc(ListMocDTO list_moc) {
        this.list_moc = list_moc;
    }

}
