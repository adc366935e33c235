/*
 * Holds one game's details as eleven plain String fields, each with a getter and setter, and has
 * no logic of its own. It keeps the icon, title, publisher, excerpt, rating, header, download,
 * share URL and three numbered screenshots. Nothing is validated, parsed or derived, so callers
 * fill and read it field by field.
 */
package com.velledex.lawaapp.adapter;

public class Games {
    /**
     * Each field starts null and stays null until its setter runs, and no setter checks or
     * converts what it is given.
     */
    private String icon;
    private String title;
    private String publisher;
    private String excerpt;
    /**
     * The rating is kept as text, so parsing it into a number is left to callers.
     */
    private String rating;
    private String header;
    private String download;
    private String shareurl;
    /**
     * There are exactly three screenshot fields rather than an array, so a caller that pages
     * through them must gather them into a String[] itself.
     */
    private String screenshot1;
    private String screenshot2;
    private String screenshot3;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getScreenshot1() {
        return screenshot1;
    }

    public void setScreenshot1(String screenshot1) {
        this.screenshot1 = screenshot1;
    }

    public String getScreenshot2() {
        return screenshot2;
    }

    public void setScreenshot2(String screenshot2) {
        this.screenshot2 = screenshot2;
    }

    public String getScreenshot3() {
        return screenshot3;
    }

    public void setScreenshot3(String screenshot3) {
        this.screenshot3 = screenshot3;
    }
}
