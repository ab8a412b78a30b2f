package com.galridor.model;

import java.util.ArrayList;

/**
 * A country with the central meridians of its provinces.
 */
public class KinhTuyenTrucNationalDTO {
	private String name;
	private ArrayList<KinhTuyenTrucProvinceDTO> listProvince = new ArrayList<KinhTuyenTrucProvinceDTO>();

	public KinhTuyenTrucNationalDTO(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<KinhTuyenTrucProvinceDTO> getListProvince() {
		return listProvince;
	}
}
