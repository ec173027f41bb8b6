/*
 * Pairs a key with a file path; the no-arg constructor leaves both null.
 */
package com.ixvafen.aiguanzhu.eneity;

public class MorePicture {

	public String key;
	public String filePath;

	public MorePicture(String key, String filepath) {

		this.key = key;
		this.filePath = filepath;

	}

	public MorePicture() {

	}

}
