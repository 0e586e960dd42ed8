package com.skplanet.tad.error;

/**
 * Why an ad did not load: the request was refused (by the policy or the server), the server could
 * not be reached, or its answer was not usable.
 */
public enum AdError2 {
	INVALID_REQUEST,
	NETWORK_ERROR,
	INTERNAL_ERROR
}
