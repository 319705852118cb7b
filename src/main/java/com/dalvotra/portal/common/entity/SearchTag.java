package com.dalvotra.portal.common.entity;

/**
 * A hot search word.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class SearchTag {

    private String searchWord;

    public String getSearchWord() {
        return searchWord;
    }
}
