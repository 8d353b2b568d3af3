package com.velmevia.mobile.network.impl.v3.models;

import java.util.Arrays;

/**
 * A titled section of a parking lot's detail (hours, prices ...), made of key and value lines.
 */
public class SectionItem {
    public String title;
    public ContentItem[] contents;

    @Override
    public final String toString() {
        return "SectionItem{" +
                "title='" + title + '\'' +
                ", contents=" + Arrays.toString(contents) +
                '}';
    }
}
