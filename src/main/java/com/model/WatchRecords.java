/*
 * Stores the last playback position per url, with the url as the xUtils database key.
 */
package com.model;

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
