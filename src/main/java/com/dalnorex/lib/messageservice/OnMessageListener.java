/*
 * Listener base that filters events by type. setSupportEvent adds or removes a type in a set, and
 * MessageService asks isSupportEvent before it calls onMessage.
 */
package com.dalnorex.lib.messageservice;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * 描述：消息监听，只接收设置为支持的事件.
 */
public abstract class OnMessageListener {
	
	private final Set<Integer> mSupportEvents = new HashSet<Integer>();
	
	public abstract void onMessage(Integer eventType, Bundle arguments);
	
	public void setSupportEvent(int eventType, boolean support) {
		if (support) {
			// Adding the same event type twice keeps a single entry.
			mSupportEvents.add(eventType);
		} else {
			mSupportEvents.remove(eventType);
		}
	}
	
	public boolean isSupportEvent(int eventType) {
		return mSupportEvents.contains(eventType);
	}
}
