/*
 * Process-wide publish/subscribe hub. Listeners register on the lazily created singleton.
 * notifyMessage then calls onMessage on the caller's thread for every listener whose
 * isSupportEvent accepts the event type.
 */
package com.dalnorex.lib.messageservice;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：应用内消息分发，在调用者线程把事件交给支持它的监听.
 */
public class MessageService {
	
	private static MessageService sInstance;
	
	private final List<OnMessageListener> mListeners = new ArrayList<OnMessageListener>();
	
	public static synchronized MessageService instance() {
		if (sInstance == null) {
			sInstance = new MessageService();
		}
		return sInstance;
	}
	
	public synchronized void addMessageListener(OnMessageListener listener) {
		// Null listeners and listeners already registered are ignored, so a listener is called at
		// most once per event.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}
	
	public synchronized void removeMessageListener(OnMessageListener listener) {
		mListeners.remove(listener);
	}
	
	public void notifyMessage(int eventType, Bundle args) {
		List<OnMessageListener> listeners;
		synchronized (this) {
			// 复制一份，监听在回调中增删时不受影响
			listeners = new ArrayList<OnMessageListener>(mListeners);
		}
		for (OnMessageListener listener : listeners) {
			if (listener.isSupportEvent(eventType)) {
				listener.onMessage(eventType, args);
			}
		}
	}
}
