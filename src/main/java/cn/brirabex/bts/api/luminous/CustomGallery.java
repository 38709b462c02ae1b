/*
 * Mutable holder pairing one gallery image path with its selection flag.
 */
package cn.brirabex.bts.api.luminous;

public class CustomGallery {

    /** 路径*/
    public String sdcardPath;

    /** 是否选中*/
    public boolean isSeleted = false;

}
