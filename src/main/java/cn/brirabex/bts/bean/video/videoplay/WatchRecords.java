/*
 * Pairs a url, the xUtils primary key, with an int lastPos; Lombok @Data generates accessors and
 * equality.
 */
package cn.brirabex.bts.bean.video.videoplay;

import com.lidroid.xutils.db.annotation.Id;

import lombok.Data;

@Data
public class WatchRecords {
    @Id
    private String url;
    private int lastPos;

    public boolean canEqual(Object other) {
        return other instanceof WatchRecords;
    }
}
