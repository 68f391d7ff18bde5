/*
 * Stand-in for the share service's platforms: the stand-in shares through the system share sheet
 * only.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    GENERIC
}
