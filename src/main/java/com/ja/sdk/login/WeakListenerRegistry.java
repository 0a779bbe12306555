/*
 * Lazily created singleton that keeps event listeners through weak references, so registering does
 * not keep a listener alive. Cleared references are purged on every add and notify, and an add
 * ignores a listener that is already registered.
 */
package com.ja.sdk.login;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeakListenerRegistry {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile WeakListenerRegistry instance;
    public List<WeakReference<EventListener>> listeners = new CopyOnWriteArrayList<>();

    public static WeakListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (WeakListenerRegistry.class) {
                if (instance == null) {
                    instance = new WeakListenerRegistry();
                }
            }
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        if (listener == null) return;
        purgeCleared();
        for (WeakReference<EventListener> ref : listeners) {
            // Duplicates are detected by identity, so registering the same object twice leaves one
            // entry.
            if (ref.get() == listener) return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(EventListener listener) {
        if (listener == null) return;
        Iterator<WeakReference<EventListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<EventListener> ref = it.next();
            if (ref.get() == listener) {
                // The list's iterators cannot remove, so the entry is removed from the list.
                listeners.remove(ref);
                break;
            }
        }
    }

    public final void purgeCleared() {
        listeners.removeIf(ref -> ref.get() == null);
    }

    /**
     * 将事件分发给所有仍存活的监听器
     */
    public void notifyListeners(String eventType, Object oldData, Object newData) {
        purgeCleared();
        // Dispatch runs over a copy, so listeners that add or remove entries during onEvent do not
        // change this round.
        for (WeakReference<EventListener> ref : new CopyOnWriteArrayList<>(listeners)) {
            EventListener listener = ref.get();
            if (listener != null) {
                listener.onEvent(eventType, oldData, newData);
            }
        }
    }

    public interface EventListener {
        void onEvent(String eventType, Object oldData, Object newData);
    }
}
