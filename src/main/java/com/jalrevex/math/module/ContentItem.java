package com.jalrevex.math.module;

import java.io.Serializable;

/** Serializable: it rides in the favorite broadcasts. */
public class ContentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;

    public String content;

    public String srcUrl;

    public int subjectId;

    public String playUrl;
}
