/*
 * Holds a child entry's title, code and pinyin as three Strings, set by the constructor or setters
 * with no checking and returned unchanged.
 */
package cn.brirabex.bts.bean;

/**
 * 子科室的类
 */
public class SkeshiBean {
	private String stitle;// 子科室的名称
	private String scode;// 子科室的编号
	private String spinyin;// 子科室的拼音

	/**
	 * Leaves all three fields null until setters run.
	 */
	public SkeshiBean() {
		super();
	}

	public SkeshiBean(String stitle, String scode, String spinyin) {
		super();
		this.stitle = stitle;
		this.scode = scode;
		this.spinyin = spinyin;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getSpinyin() {
		return spinyin;
	}

	public void setSpinyin(String spinyin) {
		this.spinyin = spinyin;
	}

}
