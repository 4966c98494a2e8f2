/*
 * Checks the tip popup against two buttons in a real activity: its close icon's size follows its
 * text, show places it under an anchor, a second show moves it and swaps the text, and tapping the
 * icon hides it. Native graphics mode lets the text be measured to a non-zero width.
 */
package com.unionpay.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The tip popup: shown below its anchor with its text beside a close icon sized from the text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipPopupTest {

	private Activity activity;
	private Button first;
	private Button second;

	@Before
	public void setUp() {
		// Two buttons give a second show a different anchor to move to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		first = new Button(activity);
		second = new Button(activity);
		root.addView(first);
		root.addView(second);
		activity.setContentView(root);
	}

	private static View closeIcon(TipPopup tip) {
		// The close icon is the first child of the popup's content view.
		return ((ViewGroup) tip.window.getPopupWindow().getContentView()).getChildAt(0);
	}

	@Test
	public void showsBelowItsAnchorWithAnIconSizedFromTheText() {
		TipPopup tip = new TipPopup(activity, "卡号有误");
		assertTrue(tip.iconSize > 0);
		assertEquals(tip.iconSize, closeIcon(tip).getLayoutParams().width);
		// A null text yields an icon size of 0 instead of failing.
		assertEquals(0, new TipPopup(activity, null).iconSize);
		assertFalse(tip.isShowing());

		tip.show(first, "请输入正确的卡号");
		assertTrue(tip.isShowing());
		// getAnchor is not public on PopupWindow, so it is reached by reflection.
		assertEquals(first, ReflectionHelpers.callInstanceMethod(tip.window.getPopupWindow(), "getAnchor"));
	}

	@Test
	public void theFirstTextIsShownAndASecondCallMovesItAndChangesTheText() {
		TipPopup tip = new TipPopup(activity, "卡号有误");
		tip.show(first, "请输入正确的卡号");
		assertEquals("请输入正确的卡号", tip.message.getText().toString());

		// The same popup is reused: it stays showing, takes the new text and follows the second
		// anchor.
		tip.show(second, "有效期已过");
		assertTrue(tip.isShowing());
		assertEquals("有效期已过", tip.message.getText().toString());
		assertEquals(second, ReflectionHelpers.callInstanceMethod(tip.window.getPopupWindow(), "getAnchor"));
	}

	@Test
	public void aTapOnTheCloseIconHidesIt() {
		TipPopup tip = new TipPopup(activity, "卡号有误");
		tip.show(first, "请输入正确的卡号");
		closeIcon(tip).performClick();
		assertFalse(tip.isShowing());
	}
}
