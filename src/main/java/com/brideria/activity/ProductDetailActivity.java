/*
 * Shows a product introduction with a QR code for a sign-up link that carries the logged-in user's
 * phone, and lets the user share that same link. onCreate reads the stored login id through
 * PrefsHelper, then initViews binds the controls and renders the code. The QR bitmap is drawn
 * pixel by pixel from a ZXing bit matrix. Sharing goes through the Umeng share board with
 * ProductShareListener, and onActivityResult forwards results to UMShareAPI. ShareListener turns
 * share outcomes into UI-thread runnables, skipping some platforms.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.EncodeHintType;
import com.brideria.utils.PrefsHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Hashtable;

/**
 * 产品详情
 */

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    // 二维码宽，高
    private static final int QR_WIDTH = 250, QR_HEIGHT = 250;

    private ImageView qrImageView;
    private PrefsHelper preferences;
    ShareListener shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_product_detail);
        // 获取用户信息
        preferences = new PrefsHelper(activity, "login_user_id");
        // 绑定界面控件
        initViews();
        shareListener = new ShareListener();
    }

    /**
     * 绑定界面控件
     */
    private void initViews() {
        //返回
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        //分享
        findViewById(R.id.tv_share).setOnClickListener(this);
        //二维码
        qrImageView = (ImageView) findViewById(R.id.iv_invist);
        //简介
        TextView shareButton = (TextView) findViewById(R.id.tv_introduction);
        shareButton.setText("示例金融");

        // With no stored login id, the link ends in an empty phone parameter but is still encoded.
        showQrCode("http://app.example:8089/wireless/h5/signUp.html?phone="
                + preferences.getString("meihao_loginId", ""));
    }

    /**
     * 生成二维码
     *
     * @param strings 二维码字符串
     */
    public void showQrCode(String strings) {
        try {
            // Null or empty input returns early and leaves the image view unchanged.
            if (strings == null
                    || "".equals(strings) || strings.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 指定字符编码为“utf-8”
            hst.put(EncodeHintType.MARGIN, 0); // 指定二维码的边距是0

            // 生成二维编码的参数：1.内容字符串，2.编码的格式，3.图片的宽，4.图片的高，5.附加参数
            com.google.zxing.common.BitMatrix bitMatrix = null;

            bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(strings, com.google.zxing.BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hst);

            // Flattens the matrix row by row: the module at (x, y) goes to index y * QR_WIDTH + x,
            // so x = 3, y = 2 lands at 2 * 250 + 3 = 503. Set modules become opaque black and the
            // rest become opaque white.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH matches the row-major layout of the pixel array, filling the
            // full 250 by 250 bitmap.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            qrImageView.setImageBitmap(bitmap);
        } catch (com.google.zxing.WriterException e) {
            // An encoding failure is only logged, leaving any earlier image in place.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // 返回
            case R.id.imageViewBack:
                finish();
                break;
            // 分享
            case R.id.tv_share:
                // Shares the same sign-up link that the QR code encodes.
                showShareBoard("http://app.example:8089/wireless/h5/signUp.html?phone="
                        + preferences.getString("meihao_loginId", ""));
                break;

        }
    }


    protected void showShareBoard(String desc) {
        // Only WeChat and email appear on the board. Board clicks are handled by
        // ProductShareListener, which receives the link.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.EMAIL)
                .setShareboardclickCallback(new ProductShareListener(this, desc)).open();
    }

    class ShareListener implements UMShareListener {
        final ProductDetailActivity activity = ProductDetailActivity.this;


        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Success feedback is posted only for platforms outside this list. WEIXIN_FAVORITE is
            // matched by its enum name.
            if (!(platform.name().equals("WEIXIN_FAVORITE"))
                    && platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                runOnUiThread(new ProductShareSuccessRunnable(this, platform));
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult but without the WEIXIN_FAVORITE check. The
            // error message is logged only when a throwable is supplied.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                runOnUiThread(new ProductShareErrorRunnable(this, t));
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation feedback is posted for every platform.
            runOnUiThread(new ProductShareCancelRunnable(this, platform));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share SDK relies on this forwarding to deliver results from platform apps back
        // to its listeners.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
