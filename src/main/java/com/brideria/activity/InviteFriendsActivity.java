/*
 * Shows a QR code that encodes a friend sign-up link built from the current user's phone number,
 * and asks the server for the user's referring number. onCreate first sets up the views, which
 * also renders the QR code, and then sends a signed query. onSuccess clears the progress dialog.
 * When the status is "S" it stores "referMp" and runs the view setup again, which renders the same
 * code again; otherwise it shows the server's message. Clicks on the back image close the screen,
 * and clicks on the invite row open MyInviteActivity.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;
import java.util.Hashtable;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView		backImageView;

	private LinearLayout	myInviteLayout;

	// 二维码图片的宽度
	private static final int	QR_WIDTH	= 150;

	// 二维码图片的高度
	private static final int	QR_HEIGHT	= 150;

	// 显示二维码的图片

	private ImageView			qrImageView;

	/**
	 * Set from the "referMp" value of a successful query response.
	 */
	private String				referMobile;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_invite );
		initViews();
		queryInviteMp();

	}

	/**
	 * 对控件初始化
	 */
	private void initViews()
	{
		((RelativeLayout) (findViewById( R.id.invitefriendcontent_Rel )))
				.setVisibility( View.VISIBLE );
		
		backImageView = (ImageView) findViewById( R.id.inviteImageViewBack );
		myInviteLayout = (LinearLayout) findViewById( R.id.myInfoMyInvite );

		qrImageView = (ImageView) findViewById( R.id.inviteImageView );
		// Turns on the view's drawing cache for the image view that holds the generated QR bitmap.
		qrImageView.setDrawingCacheEnabled( true );
		backImageView.setOnClickListener( this );
		myInviteLayout.setOnClickListener( this );

		// The user number is appended directly after ServerConfig.friendSignUpUrl with no
		// separator, and a fixed merId query parameter follows it.
		String content = ServerConfig.friendSignUpUrl
				+ UserSession.getInstance().getUserMp() + "&merId=999012";
		showQrCode( content );
	}

	private void queryInviteMp()
	{
		// Rows of key/value pairs for buildJsonParams. chkValue is the uppercase MD5 hex of merId
		// + usrMp + signKey joined in that order, so changing a value or the order changes the
		// digest.
		String num[][] = new String[3][2];
		num[0][0] = "merId";
		num[0][1] = ServerConfig.productId;
		num[1][0] = "usrMp";
		num[1][1] = UserSession.getInstance().getUserMp();
		num[2][0] = "chkValue";
		num[2][1] = md5(num[0][1] + num[1][1] + ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams( num );
		showProgress( "正在努力加载中，请稍候", false );
		// Tagged with request code 181; the reply arrives in onSuccess, which also dismisses the
		// progress dialog shown just before.
		sendRequest( "queryInviteMp", ServerConfig.transEntryUrl,
				params, "post", null, 181, 20000 );

	}

	@Override
	public void onSuccess( HashMap<String, String> resultMap, int requestCode )
	{
		super.onSuccess( resultMap, requestCode );
		// Dismissed before branching, so the progress dialog is cleared on both the success and
		// the error path.
		dismissProgress();
		if ("S".equals( resultMap.get( "transStat" ) ))
		{
			referMobile = resultMap.get( "referMp" );
			// Re-finds the views, registers the listeners again and redraws the QR code from the
			// same user number.
			initViews();
		}
		else
		{
			showSingleButtonDialog( this, resultMap.get( "respMsg" ),
					"提示", 0, "确定" );
		}

	}

	@Override
	public void onClick( View v )
	{
		switch (v.getId())
		{

		case R.id.inviteImageViewBack:
			finish();
			break;
		case R.id.myInfoMyInvite:
			startActivity( new Intent(activity, MyInviteActivity.class) );
			break;

		default:
			break;

		}
	}

	/**
	 * 根据内容生成二维码并显示
	 *
	 * @param qrcode
	 *            二维码内容
	 */
	public void showQrCode( String qrcode )
	{
		try
		{
			// A null or empty string skips encoding and leaves the image view as it was.
			if ((qrcode != null) &&
					(!"".equals( qrcode )) &&
					(qrcode.length() >= 1))
			{
				// Sets the UTF-8 character-set hint so that non-ASCII content is encoded as UTF-8
				// bytes.
				Hashtable<EncodeHintType, String> hst = new Hashtable<>();
				hst.put( EncodeHintType.CHARACTER_SET, "utf-8" );
				// ZXing scales the code to a 150 by 150 matrix, where true marks a dark cell.
				BitMatrix matrix = new QRCodeWriter()
						.encode( qrcode, BarcodeFormat.QR_CODE, QR_WIDTH,
								QR_HEIGHT, hst );

				// 生成二维码图片
				int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
				// Row-major fill, index y * QR_WIDTH + x; for example, x = 3 and y = 2 gives 2 *
				// 150 + 3 = 303.
				for (int y = 0; y < QR_HEIGHT; y++)
				{
					for (int x = 0; x < QR_WIDTH; x++)
					{
						if (matrix.get( x, y ))
						{
							pixels[(y * QR_WIDTH + x)] = Color.BLACK;
						}
						else
						{
							pixels[(y * QR_WIDTH + x)] = Color.WHITE;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap( QR_WIDTH,
						QR_HEIGHT, Bitmap.Config.ARGB_8888 );
				// Stride QR_WIDTH matches the row-major layout of pixels, so each row of the array
				// becomes one bitmap row.
				bitmap.setPixels( pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH,
						QR_HEIGHT );
				qrImageView.setImageBitmap( bitmap );
			}
		}
		catch (WriterException e)
		{
			// An encoding failure is only printed, and the image view keeps its previous content.
			e.printStackTrace();
		}
	}
}
