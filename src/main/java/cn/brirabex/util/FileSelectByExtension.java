/*
 * Accepts file names that end with a dot plus the given extension, and the comparison is
 * case-sensitive.
 */
package cn.brirabex.util;

import java.io.File;
import java.io.FilenameFilter;

/* 文件过滤器 */
public class FileSelectByExtension implements FilenameFilter {

	private String extension = ".";// 扩展名

	public FileSelectByExtension(String ext) {
		// Passing "mp4" gives ".mp4", while passing ".mp4" would give "..mp4".
		extension += ext;
	}// FileSelectByExtension

	public boolean accept(File dir, String name) {
		return name.endsWith(extension);
		// endsWith：测试此字符串是否以指定的后缀结束，区分大小写。
	}// accept
}// FileSelectByExtension
