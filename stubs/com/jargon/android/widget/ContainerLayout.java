/*
 * Replaces com.jargon.android.widget.ContainerLayout of the maker's library (not served): a small
 * working replacement written from its caller AStorybookBuildActivity, which inflates its layout
 * into one and sets it as the content view. A plain frame that holds the inflated layout.
 */
package com.jargon.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ContainerLayout extends FrameLayout {

	public ContainerLayout(Context context) {
		super(context);
	}

	public ContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
