/*
 * Loading dialog with one optional message line, using the dialogstyle theme.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvinor.R;

public class ProgressDialog extends Dialog {

	private TextView messageView;


	public ProgressDialog(Context context, int theme) {
		super(context, R.style.dialogstyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		// messageView stays null until the dialog is created, and both setters depend on it.
		messageView = findViewById(R.id.textView1);
	}


	/**
	 * Precondition: onCreate has run. Empty or null text hides the line, and any other text shows
	 * it.
	 */
	public void setText(String text) {
		if (TextUtils.isEmpty(text)) {
			messageView.setVisibility(View.GONE);
			messageView.setText("");
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(text);
		}

	}

	/**
	 * show() triggers onCreate on first use, so messageView is normally set by the null check.
	 * Unlike setText, this sets the text without changing visibility.
	 */
	public void showDialog(String message) {
		show();
		if(messageView != null){
			messageView.setText(message);
		}
	}

}
