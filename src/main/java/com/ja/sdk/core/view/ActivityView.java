package com.ja.sdk.core.view;

/**
 * View side of the SDK screens that need nothing from their presenter.
 */
public interface ActivityView {
}
