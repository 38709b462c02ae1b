/*
 * Serializable Lombok data bean for one video entry. It carries listing fields, fee and purchase
 * flags, download URLs with checksums, related videos, a description and comments. Some fields
 * start non-null: fee, fee_coin, isbuy and m3u8Url start empty, and is_new starts at "0".
 * setImageurl is written by hand, so Lombok generates no setter for imageurl. The image URL is
 * rewritten on every set.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class VideoBean implements Serializable {

    private String id;

    private String uid;

    private String image;

    private String ctime;

    private String title;

    private String realName;

    /* The older screens' video fields (cn.brirabex.bts.*, cn.jalvodex.*). */

    private String fee = "";

    private String fee_coin = "";

    /**
     * Defaults to "0" rather than null, so readers of an unset entry get a value.
     */
    private String is_new = "0";

    private String meetTitle;

    private String meetingpinyin;

    private String meetingId;

    private String pptpic_list;

    private String f_department;

    private String authid;

    private String showvip;

    private String ifvip;

    private int hasdown;

    private String amount;

    private String md5_adh;

    private String md5_ads;

    private String url_adh;

    private String url_ads;

    private String total;

    private String isbuy = "";

    private String department;

    private String keshi;

    private String keshiId;

    private String vip;

    private String vid;

    private String time;

    private String imageurl;

    private String doctorname;

    private String hospital;

    private String ippre;

    private String tag_list;

    /**
     * Related videos use this same type, so the generated equals, hashCode and toString descend
     * into each nested entry.
     */
    private List<VideoBean> relelist;

    private int pstatus;

    private VideoDes vdes;

    private List<Comment> comlist;

    /**
     * Zero unless a caller sets it.
     */
    private int isHasAD = 0;

    private String url_down;

    private String m3u8Url = "";

    private int commentNum;

    /**
     * A path under "/upload" loses that first segment: "/upload/img/a.jpg" is kept as "/img/a.jpg".
     */
    public void setImageurl(String imageurl) {
        // A null value or a path not beginning with "/upload" is stored as given. The test is a
        // plain prefix, so "/uploads/x.jpg" also matches and becomes "/x.jpg".
        if (imageurl != null && imageurl.startsWith("/upload")) {
            // The search starts at index 1 to skip the leading slash. If "/upload" has no later
            // slash, indexOf returns -1 and the path is stored unchanged.
            int slash = imageurl.indexOf("/", 1);
            if (slash >= 0) {
                imageurl = imageurl.substring(slash);
            }
        }
        this.imageurl = imageurl;
    }

    /**
     * Lombok's generated equals checks canEqual, so any VideoBean or subclass instance with equal
     * fields compares equal.
     */
    public boolean canEqual(Object other) {
        return other instanceof VideoBean;
    }
}
