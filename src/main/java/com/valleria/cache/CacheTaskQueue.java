package com.valleria.cache;

import java.util.concurrent.LinkedBlockingQueue;

public class CacheTaskQueue extends LinkedBlockingQueue<Runnable> {

	@Override
	public boolean add(Runnable object) {
		// Remove any previous occurrence of tasks matching that value name
		remove(object);
		return super.add(object);
	}
}
