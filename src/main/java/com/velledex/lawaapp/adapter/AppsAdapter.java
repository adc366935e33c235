package com.velledex.lawaapp.adapter;

// One installed app, as GameDetails.checkInstall lists them: its label and its package name.
public class AppsAdapter {
    private String app_name;
    private String app_name2;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_name2() {
        return app_name2;
    }

    public void setApp_name2(String app_name2) {
        this.app_name2 = app_name2;
    }
}
