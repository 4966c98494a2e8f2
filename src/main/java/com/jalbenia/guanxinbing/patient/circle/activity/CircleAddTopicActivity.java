/*
 * Native form for a new topic: a title field, a body field and a row of picked images. Tapping the
 * add-picture area opens a bottom dialog. From there the camera writes to a file in the
 * screenshots folder, or PhotoAlbumActivity returns up to five photos. onActivityResult decodes
 * the results into 100x100 ImageViews appended to llPic. photoBitmapList maps each view id, as a
 * string, to its bitmap, and the same id string keys photoUrlList. initPhotoAddView gives every
 * thumbnail a tap that opens ShowBigPic and a long press that removes and recycles it. onDestroy
 * frees the bitmaps that remain.
 */
package com.jalbenia.guanxinbing.patient.circle.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalbenia.android.common.util.BitmapUtils;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoItem;
import com.jalbenia.guanxinbing.common.util.BitmapUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ShowBigPic;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.view.CommonDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**添加话题的类
 */
public class CircleAddTopicActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_addTopicTitle)private EditText et_TopicTitle;
    @ViewInject(R.id.et_addTopicBody)private  EditText et_TopicBody;
    @ViewInject(R.id.rl_addTopicPic)private RelativeLayout rlAddPic;
    @ViewInject(R.id.ll_addTopic_photo_layout) private LinearLayout llPic;
    @ViewInject(R.id.btn_addTopic_submit)private Button btn_sumbit;

    public static final String IMAGE_PATH = "guanxinbing_expert";
    /**
     * These static paths are fixed when the class loads. FILE_PIC_SCREENSHOT is
     * guanxinbing_expert/images/screenshots under the external storage root.
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
    /**
     * Static, so it is shared by every instance. selectCamera sets it to the current time in
     * milliseconds followed by ".png".
     */
    public static String slocalTempImageFileName = "";

    private String upPics = "";
    /**
     * delFile deletes this file on destroy if it is set and exists.
     */
    private File imageUpload = null;

    private int screenWidth;
    private int screenHeight;
    private ContentResolver contentResolver;

    private static final int PHOTO_WITH_DATA = 3022;
    private static final int REQ_CAMERA = 3023;

    /**
     * File URI that the camera writes to. It is saved in onSaveInstanceState and restored in
     * onCreate, so a REQ_CAMERA result still finds the file if the activity was recreated while
     * the camera app was in front.
     */
    private Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.circle_add_topic_layout);
        ViewUtils.inject(this);
        setTitle("添加话题");
        initView();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    private void initView(){
        initTitleBackView();
        rlAddPic.setOnClickListener(this);
        contentResolver = getContentResolver();
        // 初始化整个屏幕的图片大小
        Display display = getWindowManager().getDefaultDisplay();
        // The display's pixel size is later passed to BitmapHelper.loadResizedBitmap as the target
        // size for album photos.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 选择图片
            case R.id.rl_addTopicPic:
                photoSelectDialog();
                break;
            default:
                break;
        }
    }

    // 添加图片的选择框
    private void photoSelectDialog() {
        final CommonDialog dlg = new CommonDialog(this);
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        // A ColorDrawable of 0 is fully transparent ARGB, so only the dialog layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.photo_select_dialog);
        RelativeLayout rl_camera = (RelativeLayout) window
                .findViewById(R.id.rl_camera);
        RelativeLayout rl_photo = (RelativeLayout) window
                .findViewById(R.id.rl_photo);
        Button btn_no = (Button) window.findViewById(R.id.btn_no);

        rl_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectCamera();
                dlg.dismiss();
            }
        });
        rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CircleAddTopicActivity.this,
                        PhotoAlbumActivity.class);
                // 设置选择照片的数量上线
                intent.putExtra("photoSelectNum", 5);
                startActivityForResult(intent, PHOTO_WITH_DATA);
                dlg.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();

            }
        });
    }

    private void selectCamera() {
        // Without mounted external storage the camera option does nothing and shows no message.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                slocalTempImageFileName = "";
                slocalTempImageFileName = String.valueOf((new Date())
                        .getTime()) + ".png";

                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    // mkdirs also creates the missing parent folders. Its return value is not
                    // checked.
                    filePath.mkdirs();
                }
                Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(filePath, slocalTempImageFileName);
                imageUri = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                // With EXTRA_OUTPUT the camera writes the full image to imageUri. The result
                // handler therefore reads that file and ignores the returned Intent's data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQ_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    HashMap<String, Bitmap> photoBitmapList = new HashMap<String, Bitmap>();
    HashMap<String, String> photoUrlList = new HashMap<String, String>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == PHOTO_WITH_DATA){
                @SuppressWarnings("serial")
                PhotoAibum aibum = (PhotoAibum) data.getExtras().getSerializable("aibum");
                parsePhotoData(aibum);
            }
            if(requestCode == REQ_CAMERA){
                // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
                // memory each camera image holds.
                Bitmap cameraBitmap = BitmapUtils.getAgency().decodeLocalFileToBitmapFine(imageUri.getPath(), Config.RGB_565);
                // The orientation angle read from the file is applied by rotaingImageView, so
                // photos taken in portrait are not shown sideways.
                int degree = BitmapUtils.getAgency().readPictureDegree(imageUri.getPath());
                // If decoding fails, the form stays and a toast says so.
                if(null == cameraBitmap){
                    toastShort("图片读取失败");
                }else{
                    cameraBitmap = BitmapUtils.getAgency().rotaingImageView(degree, cameraBitmap);
                    if(cameraBitmap != null){
                        ImageView imgView = new ImageView(this);
                        // The id is the current millisecond time cast to int. Its string form
                        // becomes the key into photoBitmapList and photoUrlList.
                        imgView.setId( (int) (System.currentTimeMillis()) );
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                        imgView.setLayoutParams(layoutParams);
                        imgView.setScaleType(ScaleType.FIT_XY);
                        imgView.setPadding(5, 5, 5, 5);
                        imgView.setImageBitmap(cameraBitmap);
                        imgView.setTag("image_type_camera");
                        llPic.addView(imgView);
                        //添加至集合内
                        photoBitmapList.put(""+imgView.getId(), cameraBitmap);
                        //为每个图片加入长按删除事件。
                        initPhotoAddView();
                    }
                }
            }
        }
    }
    private void parsePhotoData(PhotoAibum aibum) {
        if (aibum != null) {
            List<PhotoItem> list = aibum.getBitList();// 获取返回的表格item集合
            for (PhotoItem item : list) {
                if (item.isSelect()) {
                    // 获取到该位图
                    String path = BitmapUtil.getImage(contentResolver,item.getPhotoID());
                    Bitmap photoBitmap =  BitmapHelper.loadResizedBitmap(path,screenWidth,screenHeight);
                    if(photoBitmap != null){
                        ImageView imgView = new ImageView(this);
                        int newId = (int) (System.currentTimeMillis());
                        // Several photos picked in one pass can get the same millisecond, so the
                        // id is raised until it is unused. For example, if "5000" is taken the
                        // next try is "5001".
                        while (photoBitmapList.containsKey(""+newId)) {
                            newId++;
                        }
                        imgView.setId(newId);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                        imgView.setLayoutParams(layoutParams);
                        imgView.setScaleType(ScaleType.FIT_XY);
                        imgView.setPadding(5, 5, 5, 5);
                        imgView.setImageBitmap(photoBitmap);
                        // Two tags are set: the plain tag gives the click handler the image type,
                        // and R.id.tag_first holds the file path sent to ShowBigPic.
                        imgView.setTag("image_type_photo");
                        //添加filePath路径
                        imgView.setTag(R.id.tag_first, path);
                        //添加至集合内
                        llPic.addView(imgView);
                        photoBitmapList.put(""+imgView.getId(), photoBitmap);
                        // Each call re-registers listeners on every child of llPic, replacing the
                        // earlier ones, so new thumbnails get them too.
                        initPhotoAddView();
                    }
                }
            }
        }
    }
    public void initPhotoAddView() {
        for (int i = 0; i < llPic.getChildCount(); i++) {
            // The cast relies on every child of llPic being an ImageView, which holds for the
            // views added in this class.
            ImageView imgView = (ImageView) llPic.getChildAt(i);
            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 长按删除图片
                    String idTag = ""+v.getId();
                    // The bitmap is fetched before the view and map entry are removed, so it can
                    // still be recycled once the view is gone.
                    Bitmap b = photoBitmapList.get(idTag);
                    // 将图片删除
                    llPic.removeView(v);
                    // 将图片在HashMap中删除
                    if(photoBitmapList.get(idTag) != null){
                        photoBitmapList.remove(idTag);
                    }
                    if(photoUrlList.get(idTag)!=null ){
                        photoUrlList.remove(idTag);
                        upPics = "";
                        // 剩余图片地址以"|"拼接
                        Iterator<Map.Entry<String, String>> it = photoUrlList.entrySet().iterator();
                        // The first value is added without a separator and each later one with
                        // "|". Values a, b, c give "a|b|c", and an empty map gives "". The order
                        // follows HashMap iteration, not the display order.
                        if (it.hasNext()) {
                            Map.Entry<String, String> entry = it.next();
                            upPics += entry.getValue();
                        }
                        while (it.hasNext()) {
                            Map.Entry<String, String> entry = it.next();
                            upPics+= "|" +entry.getValue();
                        }
                    }
                    // 回收图片
                    if(null != b ){
                        // Recycling happens only after removeView, so the view no longer draws the
                        // freed bitmap.
                        b.recycle();
                    }
                    return true;
                }
            });
            // 点击事件
            imgView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // 点击事件处理
                    Intent intent = new  Intent( CircleAddTopicActivity.this,ShowBigPic.class);
                    // The type tag set when the view was added chooses what ShowBigPic receives: a
                    // file path, a URL from photoUrlList, or PNG bytes of the bitmap.
                    String type = (String) v.getTag();
                    if(type.equals("image_type_photo")){
                        String imagePath = (String) v.getTag(R.id.tag_first);
                        intent.putExtra("path",imagePath);
                    }else if(type.equals("image_type_url")){
                        String idTag = ""+v.getId();
                        String imageUrl = photoUrlList.get(idTag);
                        intent.putExtra("imageUrl",imageUrl);
                    }else if(type.equals("image_type_camera")){
                        String idTag = ""+v.getId();
                        Bitmap bitmap = photoBitmapList.get(idTag);
                        if (bitmap != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 10 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
                            byte[] b = baos.toByteArray();
                            intent.putExtra("bitmap",b);
                        }
                    }

                    startActivity(intent);
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // Runs delFile after the superclass teardown, so both the upload file and the bitmaps are
        // released whenever this screen closes.
        super.onDestroy();
        // 关闭界面删除图片文件
        delFile();
    }

    /**
     * 删除文件
     */
    public void delFile(){
        // 删除即将上传的文件
        if ((null != imageUpload)) {
            if (imageUpload.exists()) {
                imageUpload.delete();
            }
        }
        // 释放图片
        for(Iterator<Map.Entry<String, Bitmap>> iter = photoBitmapList.entrySet().iterator(); iter.hasNext(); ){
            Map.Entry<String, Bitmap> entry = iter.next();
            Bitmap b = entry.getValue();
            if(null != b && !b.isRecycled()){
                b.recycle();
            }
        }
    }

}
