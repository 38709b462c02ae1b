package cn.brirabex.bts;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
