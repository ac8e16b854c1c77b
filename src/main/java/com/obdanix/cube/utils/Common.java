/*
 * File helpers that walk a tree recursively, plus an isEmpty that delegates to StringUtils.
 */
package com.obdanix.cube.utils;

import java.io.File;

public class Common {

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	/**
	 * 删除文件或目录（含其下所有文件）
	 */
	public static void deleteFile(File file) {
		// listFiles is null for a plain file, so children are deleted first; a directory can only
		// be deleted once it is empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 获取文件或目录的大小，单位为 Byte
	 */
	public static long getFolderSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}
}
