/*
 * Shows the details of one insurance product that the server returns, and lets the user share the
 * app or switch between two description tabs. onCreate sets the layout and calls initViews, which
 * binds the views, builds one shared image option set and then starts queryInsuranceDetail. That
 * method sends a signed request tagged 156. onSuccess sends only that tag on to
 * handleDetailResponse, which fills the name, description, rate, minimum amount and up to three
 * item images. The imageLoader and displayOptions fields are set in initViews before the request
 * goes out, so they are ready when the response handler uses them.
 */
package com.brideria.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.brideria.bean.InsuranceDetailBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.ScreenInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceDetailActivity extends BaseActivity implements View.OnClickListener{
     private TextView productNameView,productDescView,profitView,minMoneyView,detailDescView;
     private ImageView item1Image,item2Image,item3Image,productImage,descImage,bannerImage;
     private TextView productTab,descTab;
     private LinearLayout productLayout,descLayout;
     private List<InsuranceDetailBean> insuranceList;
     private ImageLoader imageLoader;
     private DisplayImageOptions displayOptions;
      //设置查询界面
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_insrtance);//设置界面
          initViews();
     }
    private void initViews(){
         findViewById(R.id.walletfinacinglist_navback).setOnClickListener(this);
         findViewById(R.id.walletfinacinglist_money).setOnClickListener(this);
         bannerImage=(ImageView)findViewById(R.id.iv_banner);//获取图片
         imageLoader=ImageLoader.getInstance();
         // One placeholder drawable covers loading, empty URI and failure, so a missing image
         // looks the same as one still loading. RGB_565 stores 2 bytes per pixel instead of the 4
         // of ARGB_8888, which halves the memory per banner. Memory and disk caching let the same
         // URL load again without a download.
         displayOptions=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_loading).showImageForEmptyUri(R.drawable.banner_loading).showImageOnFail(R.drawable.banner_loading)
                 .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();//配置显示图片

         productNameView=(TextView)findViewById(R.id.tv_productname);//获取产品名称
         productDescView=(TextView)findViewById(R.id.tv_productdec);//获取产品描述
         profitView=(TextView)findViewById(R.id.tv_profitmoney);//获取收益
         minMoneyView=(TextView)findViewById(R.id.tv_minmoney);//获取金额
         detailDescView=(TextView)findViewById(R.id.tv_deatildesc);//获取产品详细描述
         productTab=(TextView)findViewById(R.id.tv_product);//获取产品描述
         descTab=(TextView)findViewById(R.id.tv_desc);//获取产品解释 描述
         productTab.setOnClickListener(this);//注册监听
         descTab.setOnClickListener(this);//注册监听
         productImage=(ImageView)findViewById(R.id.iv_product);//获取默认选中
         descImage=(ImageView)findViewById(R.id.iv_desc);//获取未选中
         productLayout=(LinearLayout)findViewById(R.id.ll_product);//获取产品描述
         descLayout=(LinearLayout)findViewById(R.id.ll_desc);//获取描述
         item1Image=(ImageView)findViewById(R.id.iv_item1);//获取第一张图片
         item2Image=(ImageView)findViewById(R.id.iv_item2);//获取第二张图片
         item3Image=(ImageView)findViewById(R.id.iv_item3);//获取第三张图片
         // This runs last, after every view is bound, so the response handler never writes to an
         // unbound field.
         queryInsuranceDetail();//查询产品详情

     }
    //调用服务器 查询产品详情
    private void queryInsuranceDetail(){
        showProgress("加载中，请稍候", true);
        // Six rows of name/value pairs are passed to buildJsonParams; row 5 holds the check value
        // computed from rows 0 to 4.
        String array[][] = new String[6][2];//调用服务器
        array[0][0] = "merId";//商户Id
        array[0][1] = ServerConfig.productId;
        array[1][0] = "usrMp";
        array[1][1] = UserSession.getInstance().getUserMobile();//获取手机号码
        array[2][0] = "appPlatform";//安卓类型 01
        array[2][1] = "01";
        array[3][0] = "imageWidth";//图片的宽度
        array[3][1] = ScreenInfo.getScreenSize(this).get("screenWidth").toString();
        array[4][0] = "insuranceId";//产品Id
        // Adding "" turns a missing extra into the text "null" rather than a null value. That same
        // text is then part of the signed string.
        array[4][1] = getIntent().getStringExtra("insuranceId")+"";
        array[5][0] = "chkValue";//验证值
        // The signature is the upper-cased MD5 of the five values joined in row order, followed by
        // signKey. For example, the values A, B, 01, 1080 and 7 hash as "AB0110807" plus the key.
        // Changing any value or the order changes chkValue.
        array[5][1] =md5(array[0][1]+array[1][1]+array[2][1]+array[3][1]+array[4][1]+ ServerConfig.signKey).toUpperCase();
        String jsonText = buildJsonParams(array);

        // The 156 tag is the number onSuccess checks to pick handleDetailResponse.
        sendRequest("queryInsuranceDeatil", ServerConfig.transEntryUrl, jsonText, "post",
                null, 156, 20 * 1000);
    }

    //服务器返回结果
    @Override
    public void onSuccess(HashMap<String, String> result, int whichContextFlag) {
        // The progress dialog closes for every tag, before the tag is checked.
        dismissProgress();
        if (156 == whichContextFlag) {
            handleDetailResponse(result);//查询
        }
    }

    //处理查询结果
    private void handleDetailResponse(HashMap<String, String> result){
        // A result without either key is shown as a generic network or system error, and nothing
        // else is read from it.
        if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
            showToast(this,"网络或系统错误", 200);
            return;
        }
        // Only the status "S" fills the views. Any other status shows the server's respMsg.
        if ("S".equals(result.get("transStat"))) {
            try{
                String transStr = result.get("insuranceDto");//获取相关的 产品数据
                // An empty or absent insuranceDto leaves the screen unchanged and shows no
                // message.
                if (!TextUtils.isEmpty(transStr)) {
                    // Building a JSONObject first makes malformed text throw JSONException, which
                    // the catch below handles. Gson then parses the re-serialised text.
                    JSONObject jsonObject = new JSONObject(transStr);
                    Gson gson=new Gson();//解析Json
                    InsuranceDetailBean product=gson.fromJson(jsonObject.toString(),InsuranceDetailBean.class);//调用对象
                    imageLoader.displayImage("",bannerImage,displayOptions);//显示banner图
                    productNameView.setText("" + product.getInsuranceName());//显示商品名称
                    productDescView.setText("" + product.getDepict());//显示商品描述
                    // The rate and minimum amount are shown as the server strings, with "%" after
                    // the rate and "￥" before the amount. A null getter shows as "null".
                    profitView.setText(product.getStrSpreadExpenses() + "%");//显示收益
                    minMoneyView.setText("￥" + product.getStrMimnAmt());//显示金额
                    List<InsuranceDetailBean.InsuranceDetailImagesListEntity> list=product.getInsuranceDetailImagesList();//获取list图片
                    // Lists with one, two or three entries fill that many item views, in order. A
                    // null list, an empty list or a longer list loads no item images.
                    if (list!=null&&list.size()==1){
                         imageLoader.displayImage(""+list.get(0).getImageUrl(),item1Image,displayOptions);//显示第一张图片
                    }else if (list!=null&&list.size()==2){
                         imageLoader.displayImage(""+list.get(0).getImageUrl(),item1Image,displayOptions);//显示第一张图片
                         imageLoader.displayImage(""+list.get(1).getImageUrl(),item2Image,displayOptions);//显示第二张图片
                    }else if (list!=null&&list.size()==3){
                         imageLoader.displayImage(""+list.get(0).getImageUrl(),item1Image,displayOptions);//显示第一张图片
                         imageLoader.displayImage(""+list.get(1).getImageUrl(),item2Image,displayOptions);//显示第二张图片
                         imageLoader.displayImage(""+list.get(2).getImageUrl(),item3Image,displayOptions);//显示第三张图片
                    }
               }
          }catch(JSONException e){
               // A parse failure is only printed. The screen keeps its layout defaults.
               e.printStackTrace();
          }
        } else {
            showToast(this, result.get("respMsg"), 200);
        }
    }

    //单击事件
     @Override
     public void onClick(View v) {
          switch (v.getId()) {
               case R.id.walletfinacinglist_navback://返回
                    finish();
                    break;
               case R.id.walletfinacinglist_money://分享
                    shareToWeChat();
                    break;
               case R.id.tv_product://产品描述
                    // Each tab click colours its own indicator with nav_bg and the other with
                    // nav_bg_line, then shows its own layout and hides the other. This keeps
                    // exactly one panel visible.
                    productImage.setBackgroundResource(R.color.nav_bg);
                    descImage.setBackgroundResource(R.color.nav_bg_line);
                    productLayout.setVisibility(View.VISIBLE);
                    descLayout.setVisibility(View.GONE);

                    break;
               case R.id.tv_desc://解释描述
                    descImage.setBackgroundResource(R.color.nav_bg);
                    productImage.setBackgroundResource(R.color.nav_bg_line);
                    descLayout.setVisibility(View.VISIBLE);
                    productLayout.setVisibility(View.GONE);
                    break;
               default:
                    break;
          }
     }

    //分享到微信


    private void shareToWeChat() {
        // 创建分享对象
        UMWeb umImage = new UMWeb("");
        umImage.setTitle("欢迎使用【星辰钱包】");   //标题
        umImage.setDescription("界面流畅清晰，专注用户痛点，助力您的产品开发、运营与推广！");   //内容
        umImage.setThumb(new com.umeng.socialize.media.UMImage(this, R.drawable.sharelogon1));   //图片
        // The share panel offers only WeChat chat and WeChat Moments, each carrying the title,
        // description and thumbnail set above.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umImage).open();
    }
}
