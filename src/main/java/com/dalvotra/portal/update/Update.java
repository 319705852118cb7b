package com.dalvotra.portal.update;

/**
 * The update record of the check-update call: update 1 means a newer version exists,
 * force_update 1 that it must be installed, apk_url where to download it.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class Update {

    private int update;
    private int force_update;
    private String apk_url;

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
