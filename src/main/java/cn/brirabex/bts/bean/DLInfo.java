/*
 * Plain record of one bts row, built by DBNewDao.query. done and total are byte counts copied from
 * the done and length columns.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 下载表 bts 的一行：下载地址、已下载和总字节数、视频名、完成标记 flag（1 为下载完）、
 * 下载标记 flag_d（1 为正在下载，0 为暂停/排队）、封面图和医生信息
 */
@Data
public class DLInfo {

    private String url;

    private int done;

    private int total;

    private String title;

    private int flag;

    private int flag_d;

    private String image;

    private String doctorname;

    private String keshi;

    private String hospital;

    /**
     * Only flag 1 counts as finished. Any other value, including 0, does not.
     */
    public boolean isDownloadFinished() {
        return flag == 1;
    }

    /**
     * 日志里标出这一项
     */
    public String getDebugInfo() {
        // Example: title A, url u, done 10 and total 50 give "[A u 10/50]".
        return "[" + title + " " + url + " " + done + "/" + total + "]";
    }
}
