/*
 * Draws a 3×3 grid of dots and turns a finger drag into a string of dot indexes 0–8. onTouchEvent
 * marks each dot the finger reaches as selected and appends its index. On lift, the string goes to
 * the callback, which may then call clear or showWrong. onDraw paints the connecting lines first,
 * then each dot's bitmap chosen by its state.
 */
package com.obdanix.cube.widget.gesturepwd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.obdanix.cube.R;
import com.obdanix.cube.widget.gesturepwd.common.Constants;

import java.util.Arrays;

/**
 * 手势密码九宫格，绘制结束后把连过的点的序号（如 "0124"）交给回调
 */
public class GestureContentView extends View {

	public interface GestureCallBack {
		void onGestureCodeInput(String inputCode);
	}

	private GestureCallBack callBack;
	private Bitmap[] bitmaps;
	/**
	 * Holds one state per dot, used as an index into bitmaps, so each state value must lie in 0–2.
	 */
	private int[] states = new int[9];
	private StringBuilder passWordSb = new StringBuilder();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureContentView(Context context, GestureCallBack callBack) {
		super(context);
		this.callBack = callBack;
		// 下标与 Constants 中的点状态一致
		bitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.gesture_node_normal),
				BitmapFactory.decodeResource(getResources(), R.drawable.gesture_node_pressed),
				BitmapFactory.decodeResource(getResources(), R.drawable.gesture_node_wrong)};
		paint.setStrokeWidth(8);
	}

	private float centerX(int i) {
		// Columns sit at 1/6, 3/6 and 5/6 of the width. For dot 5, i % 3 = 2 gives 5/6, and
		// centerY's i / 3 = 1 gives half the height.
		return getWidth() * (i % 3 * 2 + 1) / 6f;
	}

	private float centerY(int i) {
		return getHeight() * (i / 3 * 2 + 1) / 6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int k = 1; k < passWordSb.length(); k++) {
			int from = passWordSb.charAt(k - 1) - '0';
			int to = passWordSb.charAt(k) - '0';
			paint.setColor(states[to] == Constants.POINT_STATE_WRONG ? Color.RED : Color.BLUE);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
		}
		for (int i = 0; i < 9; i++) {
			Bitmap bitmap = bitmaps[states[i]];
			canvas.drawBitmap(bitmap, centerX(i) - bitmap.getWidth() / 2f, centerY(i) - bitmap.getHeight() / 2f, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				clear();
			// No break: a press both resets the grid and can select the dot under the finger.
			case MotionEvent.ACTION_MOVE:
				// 手指落在某个点上时选中它，每个点只选一次
				for (int i = 0; i < 9; i++) {
					if (states[i] == Constants.POINT_STATE_NORMAL
							&& Math.hypot(event.getX() - centerX(i), event.getY() - centerY(i)) < bitmaps[0].getWidth()) {
						states[i] = Constants.POINT_STATE_SELECTED;
						passWordSb.append(i);
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (passWordSb.length() > 0) {
					// A lift with no dot reached sends nothing, so the callback never receives an
					// empty code.
					callBack.onGestureCodeInput(passWordSb.toString());
				}
				break;
		}
		// Returning true keeps MOVE and UP events coming to this view.
		return true;
	}

	/**
	 * 把当前手势显示为错误
	 */
	public void showWrong() {
		for (int k = 0; k < passWordSb.length(); k++) {
			states[passWordSb.charAt(k) - '0'] = Constants.POINT_STATE_WRONG;
		}
		invalidate();
	}

	/**
	 * 清除当前手势
	 */
	public void clear() {
		Arrays.fill(states, Constants.POINT_STATE_NORMAL);
		passWordSb.setLength(0);
		invalidate();
	}
}
