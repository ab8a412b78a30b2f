/*
 * Holds a GocDTO together with two PointDTO values, diemdau and diemcuoi, which the constructor
 * and setters store as given with no checks, so any of the three may be null.
 */
package com.galridor.model;

public class PhuongViDTO {

    private GocDTO goc;
    private PointDTO diemdau; // I
    private PointDTO diemcuoi; // II

    public GocDTO getGoc() {
        return goc;
    }

    public void setGoc(GocDTO goc) {
        this.goc = goc;
    }

    public PointDTO getDiemdau() {
        return diemdau;
    }

    public void setDiemdau(PointDTO diemdau) {
        this.diemdau = diemdau;
    }

    public PointDTO getDiemcuoi() {
        return diemcuoi;
    }

    public void setDiemcuoi(PointDTO diemcuoi) {
        this.diemcuoi = diemcuoi;
    }

    public PhuongViDTO(GocDTO goc, PointDTO diemdau, PointDTO diemcuoi) {
        super();
        this.goc = goc;
        this.diemdau = diemdau;
        this.diemcuoi = diemcuoi;
    }

}
