/* Stand-in for the Umeng social SDK (not served): the type of a share controller field that the app declares and never uses. */
package com.umeng.socialize.controller;

public interface UMSocialService {
}
