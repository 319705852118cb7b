package com.dalvotra.portal.common.entity;

/**
 * Reply of the live permission check: permission 1 allows watching.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class CheckPermission {

    private int permission;

    public int getPermission() {
        return permission;
    }
}
