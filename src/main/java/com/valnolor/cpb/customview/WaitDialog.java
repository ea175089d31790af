/*
 * A spinner dialog that touches outside it do not cancel. onCreate loads the rotate animation and
 * attaches it to the circle image, show attaches it again so it runs on each showing, and dismiss
 * clears it.
 */
package com.valnolor.cpb.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cydarex.jyh.R;

public class WaitDialog extends Dialog {
	private ImageView circleImage;
	private Animation rotateAnimation;
	private Context context;

	public WaitDialog(Context context) {
		super(context, R.style.wait_dialog);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_dialog);
		this.circleImage = ((ImageView) findViewById(R.id.circleImg));
		this.rotateAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.wait_rotate);
		this.circleImage.setAnimation(this.rotateAnimation);

		setCanceledOnTouchOutside(false);
	}

	private void startRotation() {
		this.circleImage.setAnimation(this.rotateAnimation);
	}

	public void setLoadingText(String text) {
	}

	public void show() {
		super.show();
		// Runs after super.show, so on the first show onCreate has already found circleImage.
		startRotation();
	}

	/**
	 * Clearing the animation stops the rotation while hidden; the next show attaches it again.
	 */
	public void dismiss() {
		super.dismiss();
		this.circleImage.clearAnimation();
	}
}
