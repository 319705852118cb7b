package com.dalvotra.portal.liveevent.entity;

/**
 * The result string of the billing call, in the form
 * "resultStatus={9000};memo={...};result={...}". resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = findValue(rawResult, "resultStatus");
        result = findValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" that ends the pair, or null when the key is absent.
     */
    private static String findValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
