package cn.brirabex.bts.ui;

import cn.brirabex.bts.ui.subject.BaseWebActivity;

/**
 * 网页（首页轮播图的WEB项、调查问卷）：和 BaseWebActivity 是同一个页面，extras 也一样（"url"、"title"）。
 */
public class BaseWebOnlyActivity extends BaseWebActivity {
}
