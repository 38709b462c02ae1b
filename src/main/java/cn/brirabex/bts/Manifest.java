/*
 * Holds the push-message permission name as a string constant.
 */
package cn.brirabex.bts;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.brirabex.bts.permission.JPUSH_MESSAGE";
  }
}
