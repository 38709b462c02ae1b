/*
 * Lombok @Data record. version is kept as text, not as a number.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 新版本信息：版本号、下载地址、说明
 */
@Data
public class UpdateApkInfo {

    private String version;

    private String url;

    private String description;
}
