/*
 * Wraps AlertDialog.Builder in static helpers that build and immediately show a dialog. Each int
 * overload resolves its resource ids with context.getText and delegates to the CharSequence
 * overload of the same name. The "neutral" text and listener are always attached as the positive
 * button. setDialogShowing writes a dialog's private mShowing field through reflection.
 */
package cn.zalleren.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import java.lang.reflect.Field;

public class DialogHelper {

	/**
	 * Passes the ids to the builder as they are, with no null check, unlike the CharSequence
	 * variant.
	 */
	private static AlertDialog.Builder createBuilder(Context context,
			int title, int message) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setMessage(message);
		b.setTitle(title);
		return b;
	}

	private static AlertDialog.Builder createBuilder(Context context,
			CharSequence title, CharSequence message) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setMessage(message);
		// A null title leaves the builder without a title, so only the message appears.
		if (title != null) {
			b.setTitle(title);
		}
		return b;
	}

	/**
	 * Every id must resolve through context.getText, because any lookup failure surfaces before a
	 * dialog is built.
	 */
	public static void showAlert(Context context, int title, int message,
			int neutralButtonText, OnClickListener neutralButtonListener) {
		showAlert(context, context.getText(title), context.getText(message),
				context.getText(neutralButtonText), neutralButtonListener);
	}
	
	public static void showAlertWithTwoButtons(Context context, int title,
			int message, int neutralButtonText,
			OnClickListener neutralButtonListener, int negativeText,
			OnClickListener negativeButtonListener) {
		showAlertWithTwoButtons(context,
				context.getText(title), context
						.getText(message), context.getText(neutralButtonText),
				neutralButtonListener, context.getText(negativeText),
				negativeButtonListener);
	}
	
	public static void showViewAlert(Context context, int title, View view,
			int neutralButtonText, OnClickListener neutralButtonListener,
			int negativeText, OnClickListener negativeButtonListener){
		showViewAlert(context,
				context.getText(title),
				view, context.getText(neutralButtonText),
				neutralButtonListener, context.getText(negativeText),
				negativeButtonListener);
	}
	
	public static void showViewAlert(Context context, CharSequence title, View view,
			CharSequence neutralButtonText, OnClickListener neutralButtonListener, 
			CharSequence negativeText, OnClickListener negativeButtonListener){
	}

	public static void showAlert(Context context, CharSequence title,
			CharSequence message, CharSequence neutralButtonText,
			OnClickListener neutralButtonListener) {
		AlertDialog.Builder b = createBuilder(context, title, message);
		b.setPositiveButton(neutralButtonText, neutralButtonListener);
		AlertDialog dialog = b.create();
		dialog.show();
	}

	public static void showAlertWithTwoButtons(Context context,
			CharSequence title, CharSequence message,
			CharSequence neutralButtonText,
			OnClickListener neutralButtonListener,
			CharSequence negativeButtonText,
			OnClickListener negativeButtonListener) {
		AlertDialog.Builder b = createBuilder(context, title, message);
		b.setPositiveButton(neutralButtonText, neutralButtonListener);
		b.setNegativeButton(negativeButtonText, negativeButtonListener);
		AlertDialog dialog = b.create();
		dialog.show();
	}
	
	/**
	 * 通过反射设置Dialog的mShowing标志
	 * 
	 * @param dialog
	 * @param showing
	 */
	public static void setDialogShowing(DialogInterface dialog, boolean showing){
		try {
			// Looks the field up only on the dialog's direct superclass, so a class that declares
			// it on any other class in its hierarchy throws here.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, showing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
