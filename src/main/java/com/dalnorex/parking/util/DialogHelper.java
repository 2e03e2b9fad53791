/*
 * Builds the app's standard dialogs. The progress dialogs are shown at once. The question and hint
 * dialogs are returned unshown, so the caller must call show().
 */
package com.dalnorex.parking.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

public class DialogHelper
{
	// 进度框，取消时同时取消任务
	public static ProgressDialog showProgressDialog(Context context,
			final AsyncTask<?, ?, ?> task, String message)
	{
		// This overload always makes the dialog cancelable, because cancelling is the only way to
		// stop the tied task.
		ProgressDialog dialog = showProgressDialog(context, message, true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// true lets cancel interrupt the task's running thread, not just mark the task
				// cancelled.
				task.cancel(true);
			}
		});
		return dialog;
	}

	public static ProgressDialog showProgressDialog(Context context,
			String message, boolean cancelable)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	// 询问框：左边取消，右边确认
	public static Dialog createQueryDialog(Context context, String message,
			String negative, String positive,
			DialogInterface.OnClickListener listener)
	{
		// One listener serves both buttons; it tells them apart by the which argument,
		// BUTTON_NEGATIVE or BUTTON_POSITIVE.
		return new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton(negative, listener)
				.setPositiveButton(positive, listener).create();
	}

	// 提示框：只有一个确定按钮
	public static Dialog createHintDialog(Context context, String message,
			DialogInterface.OnClickListener listener)
	{
		return new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", listener).create();
	}
}
