/*
 * Shows the tip popup under a button, then finds the popup through Robolectric's application
 * shadow and taps its close icon, printing isShowing before and after the tap.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.unionpay.mobile.android.ui.TipPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** README example: the UnionPay tip popup over a view of an activity, closed by its icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipPopupExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button cardNumber = new Button(activity);
		// The button must be in the activity's layout so the popup has an attached anchor.
		activity.setContentView(cardNumber);

		TipPopup tip = new TipPopup(activity, "请输入正确的卡号");
		tip.show(cardNumber, "请输入正确的卡号");
		System.out.println("showing before the tap: " + tip.isShowing());

		// The application shadow records the most recently shown popup window, so the icon can be
		// reached without access to the tip's own fields.
		PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
		((ViewGroup) window.getContentView()).getChildAt(0).performClick(); // the close icon
		// Prints false once the icon's click handler has dismissed the popup.
		System.out.println("showing after the tap: " + tip.isShowing());
	}
}
