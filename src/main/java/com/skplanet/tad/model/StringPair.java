/*
 * Mutable pair of two strings, both null until assigned.
 */
package com.skplanet.tad.model;

public class StringPair {
	public String first, second;
}
