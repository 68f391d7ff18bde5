/*
 * Stand-in for the share service's platforms: only the system share sheet.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    GENERIC
}
