package com.velledex.lawaapp.adapter;

// One installed app, as GameDetails.checkInstall lists them: its label and its package name.
public class AppsAdapter {
    /**
     * Both fields stay null until their setters run, and nothing here checks them.
     */
    private String app_name;
    private String package_name;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
