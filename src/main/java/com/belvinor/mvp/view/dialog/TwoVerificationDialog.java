/*
 * Shows a centred image-verification dialog that acts as the view for ImageCodePresenter. onCreate
 * asks the presenter for a code image, and the presenter answers through imageCode(), which
 * decodes the Base64 string and puts the bitmap in the ImageView. Tapping the refresh text or the
 * image asks again, at most once per two seconds for each. When the code input is complete, the
 * typed text goes to the VerifCodeListener and the dialog closes; the close button dismisses
 * without calling the listener.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.jyn.vcview.VerificationCodeView;
import com.belvinor.R;
import com.belvinor.mvp.bean.ImageCodeBean;
import com.belvinor.mvp.contract.ImageCodeContract;
import com.belvinor.mvp.presenter.ImageCodePresenter;

import java.util.concurrent.TimeUnit;

public class TwoVerificationDialog extends Dialog implements ImageCodeContract.View {
    private Context context;

    private ImageView codeImage, closeButton;
    private TextView refreshButton;
    private VerificationCodeView codeView;

    private ImageCodePresenter presenter;

    private VerifCodeListener verifListener;

    public TwoVerificationDialog(@NonNull Context context, VerifCodeListener verifListener) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.verifListener = verifListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The presenter is made before onCreate so the request there has a target; it gets this
        // dialog as its view.
        this.presenter = new ImageCodePresenter(context, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_two_verification);

        codeImage = findViewById(R.id.dialog_verification_image);
        // Requested only after codeImage is found, since imageCode() writes the result into that
        // field.
        presenter.getImageCode();

        closeButton = findViewById(R.id.dialog_verification_close);
        RxView.clicks(closeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::dismissOnClose);

        refreshButton = findViewById(R.id.dialog_verification_refresh);
        // setFlags replaces any paint flags set before with underline plus anti-aliasing.
        refreshButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        RxView.clicks(refreshButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::refreshCodeFromButton);
        RxView.clicks(codeImage)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::refreshCodeFromImage);

        codeView = findViewById(R.id.dialog_verification_code_view);
        // onComplete fires once the view considers the code filled; the listener gets the raw
        // text, and the dialog closes even when the listener is null.
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                if (null != verifListener) {
                    verifListener.onComplete(content);
                }
                dismiss();
            }

            @Override
            public void onTextChange(View view, String content) {

            }
        });
    }

    private void dismissOnClose(Object o) throws Exception {
        dismiss();
    }

    private void refreshCodeFromButton(Object o) throws Exception {
        presenter.getImageCode();
    }

    private void refreshCodeFromImage(Object o) throws Exception {
        presenter.getImageCode();
    }

    @Override
    public void imageCode(ImageCodeBean imageCodeBean) {
        // A null bean shows a toast instead; a bean with an undecodable string still reaches
        // showCodeBitmap and yields a null bitmap.
        if (null != imageCodeBean)
            showCodeBitmap(context, codeImage, imageCodeBean.getImageCode());
        else
            TVToast.show(context, "获取图片验证码失败,请稍后重试");
    }

    private void showCodeBitmap(Context context, ImageView codeImage, String imageCode) {
        // setImageBitmap with null clears the image rather than failing.
        codeImage.setImageBitmap(base64ToBitmap(imageCode));
    }

    /**
     * Returns null when the input cannot be turned into an image: Base64.decode throws on
     * malformed input, which is caught, and decodeByteArray returns null for bytes that are not an
     * image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public interface VerifCodeListener {
        void onComplete(String verificationCode);
    }
}
