/*
 * Declares a logging contract with one method pair for each level v, d, i, w and e: each pair
 * takes a tag and message, the second form also takes a Throwable, and every method returns an
 * int.
 */
package com.SyviZa.photoview.log;

/**
 * 日志接口  分不同的日志等级  v d i w e
 */
public interface Logger {

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
