/*
 * Shows short text messages as toasts on the application context in one of three forms: the
 * platform default, a restyled default centred on screen, or a custom view_toast layout.
 */
package com.taldadex.sector.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldadex.sector.R;
import com.taldadex.sector.application.App;

public class ToastUtil {

	/**
	 * 显示短的Toast信息
	 */
	public static void showToast(String content) {
		showToast(content, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast信息
	 */
	public static void showToast(String content, int time) {
		if (content == null) return; // a toast without text throws (no reply, so no message from the server)
		Toast.makeText(App.getInstance(), content, time).show();
	}

	public static void showToast() {
	}

	public static void showViewTost(String content) {
		Context context = App.getInstance();
		CharSequence text = content;
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// Relies on the default toast view being a LinearLayout. It gets padding and the same grey
		// as the text background, so the two blend.
		LinearLayout layout = (LinearLayout) toast.getView();
		layout.setPadding(100, 60, 100, 60);
		layout.setBackgroundColor(Color.parseColor("#4c4c4c"));
		// 查找文本view
		TextView tv = null;
		// With several children, the first TextView is used. With a single child, that child is
		// taken as the text view.
		if (layout.getChildCount()>1){
			for (int i = 0; i < layout.getChildCount(); i++) {
				View view = layout.getChildAt(i);
				if (view instanceof TextView) {
					tv = (TextView) layout.getChildAt(i);
					break;
				}
			}
		}else{
			tv = (TextView) layout.getChildAt(0);
		}
		if (tv!=null) {
			tv.setTextColor(Color.parseColor("#FFFFFFFF"));
			tv.setBackgroundColor(Color.parseColor("#4c4c4c"));
			toast.show();
		} else {
			// If no TextView was found, the styled toast is dropped and a plain short toast shows
			// the text instead.
			ToastUtil.showToast(content);
		}

	}

	public static void showToast(String content, Context context) {
		// Inflated with a null parent, so root layout attributes of view_toast are not applied.
		// The layout must contain a TextView with id content_tv.
		View layout = LayoutInflater.from(context).inflate(
				R.layout.view_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.content_tv);
		text.setText(content);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

}
