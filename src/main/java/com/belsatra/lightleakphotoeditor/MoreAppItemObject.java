package com.belsatra.lightleakphotoeditor;

/**
 * One tile of the exit screen's grid: an icon resource, a title and the link it opens.
 */
public class MoreAppItemObject {

    private int photo;
    private String name;
    private String link;

    /**
     * photo is a drawable resource id for setImageResource. link must parse as a Uri for
     * ACTION_VIEW.
     */
    public MoreAppItemObject(int photo, String name, String link) {
        this.photo = photo;
        this.name = name;
        this.link = link;
    }

    public int getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
