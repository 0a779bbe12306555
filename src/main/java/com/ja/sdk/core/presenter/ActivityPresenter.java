/*
 * The view is fixed at construction and never detached, so the presenter holds it for its whole
 * life.
 */
package com.ja.sdk.core.presenter;

import com.ja.sdk.core.view.ActivityView;

/**
 * Presenter of the screens without presenter logic; it only keeps its view.
 */
public class ActivityPresenter {

    public final ActivityView view;

    public ActivityPresenter(ActivityView view) {
        this.view = view;
    }
}
