/*
 * Stand-in for the share service's record of one share: the text that was shared.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String text;

    public SocializeEntity(String text) {
        this.text = text;
    }
}
