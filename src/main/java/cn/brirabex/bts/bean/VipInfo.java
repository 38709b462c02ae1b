/*
 * Lombok @Data record. is_vip, ifavatar and vip_end_time are strings, not booleans or dates. Price
 * is a non-static inner class, so constructing one needs an enclosing VipInfo.
 */
package cn.brirabex.bts.bean;

import java.util.List;

import lombok.Data;

/**
 * 会员信息：头像、卡名、是否会员、用户名、到期时间和各档价格
 */
@Data
public class VipInfo {

    private String avatar;

    private String card_name;

    private String ifavatar;

    private String is_vip;

    private String username;

    private String vip_end_time;

    private List<Price> prices;

    /**
     * 一档会员价格
     */
    @Data
    public class Price {

        private String id;

        private String name;

        private String price;
    }
}
