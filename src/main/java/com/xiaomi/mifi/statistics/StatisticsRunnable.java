/*
 * Base task that carries a router's private id and router id to its run method.
 */
package com.xiaomi.mifi.statistics;

public abstract class StatisticsRunnable implements Runnable {
	public String privateId;
	public String routerId;

	public StatisticsRunnable(String privateId, String routerId) {
		this.privateId = privateId;
		this.routerId = routerId;
	}
}
