package com.adlib.ad.ids;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hands out one random id per type, the same for the life of the process.
 */
public class IdProvider {

	private final Map<Integer, String> ids = new HashMap<Integer, String>();

	public synchronized String getId(int type) {
		String id = ids.get(type);
		// Only the first call for a type creates an id. Because the method is synchronized, two
		// threads can never get different ids for the same type.
		if (id == null) {
			id = UUID.randomUUID().toString();
			ids.put(type, id);
		}
		return id;
	}
}
