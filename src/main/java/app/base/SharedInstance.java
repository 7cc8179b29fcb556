/*
 * BasePlayer subclass built with state 5 and reached through two static accessors. getInstance
 * uses double-checked locking on the volatile field. getLazyInstance fills a separate field.
 */
package app.base;

import app.locale.BasePlayer;

public  final class SharedInstance extends BasePlayer {

	public static volatile SharedInstance instance;
	public static SharedInstance lazyInstance;

	public SharedInstance(int state) {
		super(state);
	}

	public static SharedInstance getInstance() {
		if (instance == null) {
			synchronized (SharedInstance.class) {
				if (instance == null) {
					SharedInstance created = new SharedInstance(5);
					if (instance != null) {
						throw new RuntimeException("Use getInstance() method to get the single instance of this class");
					}
					instance = created;
				}
			}
		}
		return instance;
	}

	/**
	 * Creates its object on the first call without locking, and that object is separate from the
	 * one getInstance returns.
	 */
	public static SharedInstance getLazyInstance() {
		if (lazyInstance == null) {
			lazyInstance = new SharedInstance(5);
		}
		return lazyInstance;
	}
}
