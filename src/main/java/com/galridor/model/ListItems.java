package com.galridor.model;

import java.io.Serializable;

/**
 * A named list kept in a file: its database id, title and file name.
 */
public class ListItems implements Serializable {
	private static final long serialVersionUID = 8893776842254106414L;

	protected long id;
	protected String title;
	protected String fileName;

	public ListItems() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
