package com.dalvotra.portal.common.entity;

/**
 * One name and value pair of a query string (CommonTools.get).
 */
public class PostParameter {

    public String mName;
    public String mValue;

    public PostParameter(String name, String value) {
        mName = name;
        mValue = value;
    }
}
