package com.zalnelix.phone.android.info.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnelix.phone.android.info.adapter.DateAdapter;
import com.zalnelix.phone.android.info.entity.InfoClassifyChannelEnity;
import com.zalnelix.phone.android.info.util.LayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已订阅频道表格（定制内容页）：长按一项后拖动可调整顺序，点一项则取消订阅，该频道回到下方的分类频道列表。
 * <p>
 * The first fixedCount items (head and forced channels) can be neither moved, removed nor
 * displaced. The grid shows all its rows, since it sits inside a ScrollView, and that ScrollView
 * is kept from taking the touch while an item is dragged. Works on the DateAdapter set with
 * setAdapter; setLayoutValue builds the category lists below through LayoutUtil.
 */
public class DragGrid extends GridView {

	private LayoutUtil layoutUtil;
	private ScrollView scrollView;
	private int fixedCount = 0;

	/** Picture of the dragged item, drawn under the finger; null when nothing is dragged. */
	private Bitmap dragBitmap;
	private int dragPosition = INVALID_POSITION;
	private int touchX;
	private int touchY;
	private int dragOffsetX;
	private int dragOffsetY;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置频道编辑界面
	 *
	 * @param allChannelList   全部分类及其频道（下方列表）
	 * @param userChannelList  已订阅频道（表格中的频道，下方列表中隐藏）
	 * @param classifyLayout   下方分类频道列表的父Layout
	 * @param scrollView       包含表格与列表的ScrollView
	 * @param fixedCount       前面固定不动的频道个数
	 * @param moreChannelTxt   没有更多频道时的提示
	 */
	public void setLayoutValue(Activity activity, ArrayList<InfoClassifyChannelEnity> allChannelList,
			ArrayList<HashMap<String, String>> userChannelList, LinearLayout classifyLayout,
			ScrollView scrollView, int fixedCount, TextView moreChannelTxt) {
		this.scrollView = scrollView;
		this.fixedCount = fixedCount;
		layoutUtil = new LayoutUtil(activity, allChannelList, userChannelList, (DateAdapter) getAdapter(),
				moreChannelTxt);
		layoutUtil.init(classifyLayout);

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < DragGrid.this.fixedCount) {
					return;
				}
				// 取消订阅：移出表格，并在下方列表中重新显示
				DateAdapter adapter = (DateAdapter) getAdapter();
				HashMap<String, String> item = adapter.getItem(position);
				adapter.deleteItem(position);
				layoutUtil.addChannelItem(item);
			}
		});
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < DragGrid.this.fixedCount) {
					return false;
				}
				startDrag(view, position);
				return true;
			}
		});
	}

	private void startDrag(View view, int position) {
		dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		dragOffsetX = touchX - view.getLeft();
		dragOffsetY = touchY - view.getTop();
		dragPosition = position;
		// The item stays hidden in its slot while its picture follows the finger.
		view.setVisibility(View.INVISIBLE);
		((DateAdapter) getAdapter()).showDropItem(false);
		scrollView.requestDisallowInterceptTouchEvent(true);
		invalidate();
	}

	private void stopDrag() {
		dragBitmap.recycle();
		dragBitmap = null;
		dragPosition = INVALID_POSITION;
		DateAdapter adapter = (DateAdapter) getAdapter();
		adapter.showDropItem(true);
		adapter.notifyDataSetChanged();
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		if (dragBitmap == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition(touchX, touchY);
			if (position != INVALID_POSITION && position >= fixedCount && position != dragPosition) {
				((DateAdapter) getAdapter()).exchange(dragPosition, position);
				dragPosition = position;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			// The grid drops the gesture that started with the long press.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, touchX - dragOffsetX, touchY - dragOffsetY, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Inside a ScrollView the grid takes the height of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
