/*
 * One search-history row, a text or an image search by its type, as ContentRepository stores and
 * reads it.
 */
package com.jalrevex.math.module;

public class History {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    public long id;

    public int type;

    public String text;

    public String imagePath;

    public String imageUrl;

    public long time;
}
