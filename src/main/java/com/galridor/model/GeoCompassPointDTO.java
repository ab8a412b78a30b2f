/*
 * Pairs a position (PointDTO) with three angles and converts them to and from one
 * semicolon-separated text line. getLineString writes the line and the String constructor reads
 * the same layout back, so the field order in the two must stay in step.
 */
package com.galridor.model;

import com.galridor.xmeasure.commons.FileUtil;

import java.io.Serializable;

public class GeoCompassPointDTO implements Serializable{
	private static final long serialVersionUID = 8893776842254106410L;
	private GocDTO phuongvi;
	private GocDTO gocnghieng;
	private PointDTO vitridung;
	private GocDTO dipdirection;
	
	public GocDTO getDipdirection() {
		return dipdirection;
	}

	public void setDipdirection(GocDTO dipdirection) {
		this.dipdirection = dipdirection;
	}

	public GocDTO getPhuongvi() {
		return phuongvi;
	}

	public void setPhuongvi(GocDTO phuongvi) {
		this.phuongvi = phuongvi;
	}

	public GocDTO getGocnghieng() {
		return gocnghieng;
	}

	public void setGocnghieng(GocDTO gocnghieng) {
		this.gocnghieng = gocnghieng;
	}

	public PointDTO getVitridung() {
		return vitridung;
	}

	public void setVitridung(PointDTO vitridung) {
		this.vitridung = vitridung;
	}

	/**
	 * dipdirection is left null here and has to be set through its setter.
	 */
	public GeoCompassPointDTO(GocDTO phuongvi, GocDTO gocnghieng,
			PointDTO vitridung) {
		super();
		this.phuongvi = phuongvi;
		this.gocnghieng = gocnghieng;
		this.vitridung = vitridung;
	}
	
	/**
	 * Writes time;name;B;L;H;accuracy and then degree;minute;second for phuongvi, gocnghieng and
	 * dipdirection, 15 fields in all. A missing angle is written as three literal null fields;
	 * with no position the result is an empty string.
	 */
	public String getLineString(){
		if(vitridung!=null){
			String lineString = FileUtil.convertDateToString(vitridung.getTime())+";"+vitridung.getName()+";"+vitridung.getB_wgs84()+";"+vitridung.getL_wgs84()+";"+vitridung.getH_wgs84()+";"+vitridung.getAccuracy();
			if(phuongvi!=null)
				lineString +=";"+phuongvi.getDoGoc()+";"+phuongvi.getPhut()+";"+phuongvi.getGiay();
			else
				lineString +=";null"+";null"+";null";
			if(gocnghieng!=null)
				lineString +=";"+gocnghieng.getDoGoc()+";"+gocnghieng.getPhut()+";"+gocnghieng.getGiay();
			else
				lineString +=";null"+";null"+";null";
			if(dipdirection!=null)
				lineString +=";"+dipdirection.getDoGoc()+";"+dipdirection.getPhut()+";"+dipdirection.getGiay();
			else
				lineString +=";null"+";null"+";null";
			return lineString;
		}
		return "";
	}

	public GeoCompassPointDTO(String lineString){
		super();
		String[] items = lineString.split(";");
		// Any other field count, including a name containing a semicolon, leaves every field null.
		// String.split drops trailing empty fields, and a 14-field line reaches items[14] and
		// throws inside the dip-direction try, so that angle stays null.
		if(items.length==15 || items.length==14){
			GocDTO goc_phuongvi=null;
			GocDTO goc_gocnghieng=null;
			GocDTO goc_dipDirection=null;
			PointDTO pointdung =null;
			try{
				pointdung = new PointDTO(0.0,0.0,0.0,items[1]);
				pointdung.setTime(FileUtil.convertStringToDate(items[0]));
				pointdung.setB_wgs84(Double.parseDouble(items[2]));
				pointdung.setL_wgs84(Double.parseDouble(items[3]));
				pointdung.setH_wgs84(Double.parseDouble(items[4]));
				pointdung.setAccuracy(Double.parseDouble(items[5]));
				// Each angle is parsed on its own; the literal null fields fail Integer.parseInt,
				// and the catch leaves just that angle null.
				try{
					goc_phuongvi = new GocDTO(Integer.parseInt(items[6]), Integer.parseInt(items[7]), Double.parseDouble(items[8]));
				}catch(Exception e){
				}
				try{
					goc_gocnghieng = new GocDTO(Integer.parseInt(items[9]), Integer.parseInt(items[10]), Double.parseDouble(items[11]));
				}catch(Exception e){
				}
				try{
					goc_dipDirection = new GocDTO(Integer.parseInt(items[12]), Integer.parseInt(items[13]), Double.parseDouble(items[14]));
				}catch(Exception e){
				}
				// Fields are assigned only after all parsing, so a bad time or coordinate leaves
				// the whole object null-filled instead of half-filled.
				this.vitridung = pointdung;
				this.phuongvi = goc_phuongvi;
				this.gocnghieng = goc_gocnghieng;
				this.dipdirection = goc_dipDirection;
			}catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}
}
