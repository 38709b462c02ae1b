package cn.brirabex.bts.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 通过扩展名查找文件
 */
public class FileSelectByExtension implements FilenameFilter {

	private String extension = ".";

	/**
	 * 构造函数
	 * 
	 * @param extensionNotDot
	 *            文件的扩展名（不包括“.”）
	 */
	public FileSelectByExtension(String extensionNotDot) {
		// A "." is prepended, so "mp4" matches names ending in ".mp4". The match is
		// case-sensitive, so ".MP4" is rejected.
		extension = extension + extensionNotDot + "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 * 
	 * @param dir 当前文件所在的文件夹
	 * 
	 * @param filename 需要选择的文件名
	 * 
	 * @return true 文件是要查找的扩展名; false 文件扩展名不匹配
	 */
	@Override
	public boolean accept(File dir, String filename) {
		return (filename.endsWith(extension));
	}

}
