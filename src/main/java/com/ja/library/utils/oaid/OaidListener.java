/*
 * Callback through which OaidManager.getOaid hands back the result.
 */
package com.ja.library.utils.oaid;

/**
 * Receives the device's OAID; an empty string when the device gives none.
 */
public interface OaidListener {
    void onGetOaid(String id);
}
