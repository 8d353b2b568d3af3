package com.velmevia.mobile.network.impl.v3.models;

/**
 * One key and value line of a SectionItem; the key may be empty.
 */
public class ContentItem {
    public String key;
    public String value;

    @Override
    public final String toString() {
        return "ContentItem{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
