package com.galridor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A file or folder in the app's assets, known by its name and its parent folder.
 */
public class AssetFile {
	private String name;
	private AssetFile parent;

	public AssetFile(String name, AssetFile parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	/**
	 * The asset path, e.g. "fastconfig/vn2000/3do".
	 */
	public String getPath() {
		return parent == null ? name : parent.getPath() + "/" + name;
	}

	/**
	 * The name without its extension, with underscores shown as spaces.
	 */
	public String getDisplayName() {
		int dot = name.lastIndexOf('.');
		return (dot > 0 ? name.substring(0, dot) : name).replace('_', ' ');
	}

	public AssetFile getChild(String name) {
		return new AssetFile(name, this);
	}

	public List<AssetFile> getChilds(String[] names) {
		List<AssetFile> childs = new ArrayList<AssetFile>();
		for (String n : names) {
			childs.add(getChild(n));
		}
		return childs;
	}
}
