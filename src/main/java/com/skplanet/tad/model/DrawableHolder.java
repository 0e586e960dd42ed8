/*
 * Mutable holder for a list of drawables, which starts empty.
 */
package com.skplanet.tad.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DrawableHolder {
	public List<Drawable> drawables = new ArrayList<Drawable>();
}
