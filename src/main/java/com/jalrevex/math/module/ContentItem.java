package com.jalrevex.math.module;

import java.io.Serializable;

/**
 * A favorite answer. It rides in the favorite broadcasts, so it is Serializable.
 */
public class ContentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;

    public String content;

    public String srcUrl;

    public int subjectId;

    public String playUrl;
}
