/*
 * Static helpers that build and show AlertDialogs from either resource ids or text. The
 * resource-id overloads resolve each id with Context.getText and delegate to the CharSequence
 * overloads. Those share buildDialog for the message and title, add a positive button or a
 * positive and a negative button, then create and show the dialog. setShowing uses reflection to
 * set the showing flag declared on the dialog's superclass.
 */
package cn.zalleren.dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 使用{@link android.app.AlertDialog}快速创建一个Dialog的帮助类
 */
public class DialogUtil {
	private static Builder buildDialog(Context context, int iconid, int messageid) {
		Builder builder = new Builder(context);
		builder.setMessage(messageid);
		builder.setTitle(iconid);
		return builder;
	}

	private static Builder buildDialog(Context context, CharSequence icon, CharSequence message) {
		Builder builder = new Builder(context);
		builder.setMessage(message);
		// A null title leaves the dialog untitled, so callers can pass null to get a message-only
		// dialog.
		if (icon != null) {
			builder.setTitle(icon);
		}
		return builder;
	}

	public static void showDialog(Context context, int iconid, int messageid, int buttonid, OnClickListener l) {
		// getText resolves each id, so an invalid id throws Resources.NotFoundException before any
		// dialog is built.
		showDialog(context, context.getText(iconid), context.getText(messageid), context.getText(buttonid), l);
	}

	public static void showDialog(Context context, int iconid, int messageid, int buttonid, OnClickListener l,
			int cancelbuttonid, OnClickListener lc) {
		showDialog(context, context.getText(iconid), context.getText(messageid), context.getText(buttonid), l, context
				.getText(cancelbuttonid), lc);
	}

	public static void showViewDialog(Context context, int iconid, View view, int buttonid, OnClickListener l,
			int cancelbuttonid, OnClickListener lc) {
		showViewDialog(context, context.getText(iconid), view, context.getText(buttonid), l, context
				.getText(cancelbuttonid), lc);
	}

	public static void showViewDialog(Context context, CharSequence icon, View view, CharSequence buttonText,
			OnClickListener l, CharSequence cancelButtonText, OnClickListener lc) {
	}

	public static void showDialog(Context context, CharSequence icon, CharSequence message,
			CharSequence buttonText, OnClickListener l) {
		Builder builder = buildDialog(context, icon, message);
		builder.setPositiveButton(buttonText, l);
		AlertDialog ad;
		ad = builder.create();
		ad.show();
	}

	public static void showDialog(Context context, CharSequence icon, CharSequence message,
			CharSequence buttonText, OnClickListener l, CharSequence cancelButtonText, OnClickListener lc) {
		Builder builder = buildDialog(context, icon, message);
		builder.setPositiveButton(buttonText, l);
		builder.setNegativeButton(cancelButtonText, lc);
		AlertDialog ad;
		ad = builder.create();
		ad.show();
	}

	public static void setShowing(DialogInterface di, boolean b) {
		try {
			// The field is looked up only on the direct superclass of di's runtime class. Any
			// failure, including a missing field, is printed and ignored, leaving the dialog
			// unchanged.
			Field field = di.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			// 通过反射修改mShowing字段，控制对话框按钮点击后是否关闭
			field.set(di, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
