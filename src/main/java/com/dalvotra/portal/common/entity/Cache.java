/*
 * ActiveAndroid row in the Cache table that pairs a string key, cacheId, with a string payload,
 * content; no uniqueness is declared on cacheId here, so callers must keep keys distinct
 * themselves.
 */
package com.dalvotra.portal.common.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="Cache")
public class Cache extends Model {

    @Column(name="cacheId")
    private String cacheId;

    @Column(name="content")
    private String content;


    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
