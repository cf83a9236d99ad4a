/*
 * Lets a user compose an alumni-circle post with text of up to 1000 characters, up to nine
 * pictures, a label and a location, then uploads it as one multipart request. onCreate wires the
 * views, builds the gallery config, fetches the alumni convention and restores any draft kept in
 * ACache. Label and location arrive as selectLabelEvent objects, either over EventBus or from that
 * draft. Publishing disables the button and detaches the text and layout listeners, then
 * compresses pictures on a worker thread and returns to the main thread through a Handler message
 * that calls sendInfo. A failed upload re-enables editing, a successful one clears the draft and
 * closes the screen, and leaving without posting can save the draft for the next visit.
 */
package com.norlatro.itfer.AlumniCircle;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatro.itfer.ACache;
import com.norlatro.itfer.AlumniCircle.Adapter.AdapterPicture;
import com.norlatro.itfer.AlumniCircle.Adapter.ImageLoader;
import com.norlatro.itfer.AlumniCircle.Event.sentInfoEvent;
import com.norlatro.itfer.AlumniCircle.bean.ContractBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.AlumniCircle.http.httpService;
import com.norlatro.itfer.Event.selectLabelEvent;
import com.norlatro.itfer.R;
import com.norlatro.itfer.dialog.ContractDialog;
import com.norlatro.itfer.dialog.loadingDialog;
import com.norlatro.itfer.dialog.publicSelectDialog;
import com.norlatro.itfer.location.CheckPermissionsActivity;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;
import com.norlatro.itfer.util.Utils;
import com.google.gson.Gson;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.Luban;

//发表校友圈动态
public class sendInfoActivity extends CheckPermissionsActivity implements View.OnClickListener {
    private final static String TAG = "sendInfoActivity";
    private TextView titleLeft;
    private TextView titleRight;
    private EditText text;//信息
    /**
     * Shared by the gallery callback, the delete listener, draft save and restore, and
     * compression; its order matters because LubanPicture pairs files with path by index.
     */
    private List<String> path = new ArrayList<>();//图片路径集合
    private RecyclerView recyclerView;//展示图片
    private AdapterPicture adapterPicture;//展示图片的适配器
    private TextView label;//标签
    private TextView location;//位置
    /**
     * typeID, longitude and latitude come from the latest selectLabelEvent and are sent as they
     * are, as empty strings when nothing was chosen; isNull also checks them to decide whether
     * there is a draft.
     */
    private String typeID = "";
    private String longitude = "";
    private String latitude = "";
    /**
     * Kept whole so saveInfo can serialize them with Gson and getInfo can replay them through
     * setLocation.
     */
    private selectLabelEvent eventLabel,eventLocation;//获取的标签实体
    private loadingDialog progressDialog;//发表动态进度

    /**
     * Rebuilt by init; it holds the callback reference that existed when build ran.
     */
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    private NestedScrollView scrollView;//滚动布局
    /**
     * Read once in initView; later changes are stored through LoginUtils, and onClick reads them
     * back from there.
     */
    private boolean isAgreeAlumni;
    private CheckBox speechState;
    private TextView speech;
    private LinearLayout aboutSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_info);
        initView();
        // initGallery must run before init(9), because the builder takes the value
        // iHandlerCallBack has at build time; in the other order it would receive null.
        initGallery();
        init(9);
    }

    private void initView() {
        // Paired with unregister in onDestroy, so setLocation stops receiving events once the
        // screen is gone.
        EventBus.getDefault().register(this);

        Bundle bundle = new Bundle();
        bundle.putString("content",getString(R.string.sendLoading));
        // One progress dialog is created here and shown again on each publish attempt.
        progressDialog = new loadingDialog();
        progressDialog.setArguments(bundle);

        titleLeft = findViewById(R.id.titleLeft);
        titleLeft.setText("取消");
        titleLeft.setOnClickListener(this);
        titleRight = findViewById(R.id.titleRight);
        titleRight.setText("发表");
        titleRight.setOnClickListener(this);

        text = findViewById(R.id.text);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.post(new Runnable() {                   //用于判断recyclerView加载完毕
            @Override
            public void run() {
                // Runs after the first layout, so getWidth is the real width; each of the 3
                // columns gets a third, e.g. a 1080 px wide list gives 360 px cells. Until this
                // runs adapterPicture is null, which setTextColor and getInfo guard against.
                int wdith = recyclerView.getWidth()/3;
                Log.e(TAG, "initView: "+wdith);
                adapterPicture = new AdapterPicture(wdith);
                recyclerView.setAdapter(adapterPicture);
                // path may already hold restored draft pictures, because getInfo ran synchronously
                // in onCreate before this posted runnable.
                adapterPicture.addData(path);
                adapterPicture.setOnDeleteLisenter(new AdapterPicture.onDeleteListener() {             //当删除照片时，需要重新保存 path 路径，否则会返回旧路径
                    @Override
                    public void deletePosition(int index) {
                        // Removes by the same index the adapter reports, keeping path and the
                        // shown pictures in step.
                        path.remove(index);
                        adapterPicture.addData(path);
                    }
                    @Override
                    public void addPhoto() {
                        // The permission check runs again on every add tap before the gallery
                        // opens.
                        initPermissions();
                    }
                });
            }
        });

        label = findViewById(R.id.label);
        label.setOnClickListener(this);
        location = findViewById(R.id.location);
        location.setOnClickListener(this);

        scrollView = findViewById(R.id.scrollView);
        // Both listeners call setTextColor, so the publish button follows text and picture
        // changes; onClick detaches them during an upload and the failure paths reattach them.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layout);
        text.addTextChangedListener(textWatcher);

        speechState = findViewById(R.id.speechState);
        isAgreeAlumni = LoginUtils.getIsAgreeAlumni(this);
        speechState.setChecked(isAgreeAlumni);
        speechState.setOnClickListener(this);

        speech = findViewById(R.id.speech);
        speech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        speech.setOnClickListener(this);
        aboutSpeech = findViewById(R.id.aboutSpeech);
        aboutSpeech.setVisibility(View.GONE);
        // The convention dialog opens by itself only for users who have not yet agreed; in both
        // cases a successful fetch makes aboutSpeech visible.
        getContract(!isAgreeAlumni);
        // getInfo runs after the text watcher is attached, so restoring cached text also updates
        // the publish button.
        getInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft://取消
                showDialog();
                break;
            case R.id.titleRight://发表
                //未同意校友公约时，要求必须先阅读校友公约
                if (!LoginUtils.getIsAgreeAlumni(this)&&aboutSpeech.getVisibility()==View.VISIBLE){
                    Utils.showShortToast(this,getString(R.string.readSpeech));
                    return;
                }

                // The listeners come off before the button is disabled, because any text change or
                // layout pass would call setTextColor and enable it again while the upload runs,
                // allowing a second post.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layout);
                text.removeTextChangedListener(textWatcher);
                titleRight.setEnabled(false);
                progressDialog.show(getSupportFragmentManager(),"dialog");
                Utils.closeKeyboard(this);
                // Returns at once; the upload starts later, when handler receives the message on
                // the main thread.
                LubanPicture();
                break;
            case R.id.label://标签页
                Intent intent = new Intent(this,addLabelActivity.class);
                // The label screen receives the current text; setLocation handles selectLabelEvent
                // posts with state 0 for labels and state 1 for locations.
                intent.putExtra("label",label.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.location://位置页
                Intent intent1 = new Intent(this,addLocationActivity.class);
                intent1.putExtra("location",location.getText().toString().trim());
                startActivity(intent1);
                break;
            case R.id.speechState:
                // The checkbox state is stored at once, and that stored value is what the publish
                // check reads.
                LoginUtils.saveIsAgreeAlumni(this,speechState.isChecked());
                break;
            case R.id.speech:
                // Stays disabled until the fetch answers, and both getContract callbacks enable it
                // again, so repeated taps do not start overlapping fetches.
                speech.setEnabled(false);
                getContract(true);
                break;

        }
    }

    private void initPermissions() {
        // The gallery opens only when storage and camera permissions are both granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "不需要授权 ");
            //进行操作
            init(9-path.size());
            // The config is rebuilt right before opening and then handed to the GalleryPick
            // singleton.
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        } else {
            Log.i(TAG, "需要授权 ");
            //申请授权，第一个参数为要申请用户授权的权限；第二个参数为requestCode 必须大于等于0，主要用于回调的时候检测，匹配特定的onRequestPermissionsResult。
            //可以从方法名requestPermissions以及第二个参数看出，是支持一次性申请多个权限的，系统会通过对话框逐一询问用户是否授权。
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                Log.i(TAG, "拒绝过了");
                // If storage was refused before, only a toast is shown and no new request is made;
                // the camera permission alone does not select this branch.
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "进行授权");
                // Both permissions are requested together under request code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        }
    }

    private void init(int item) {
        // multiSelect caps the gallery at 9 picks, and onSuccess replaces path with the returned
        // selection.
        galleryConfig = new GalleryConfig.Builder()
                //ImageLoader 加载框架（必填）
                .imageLoader(new ImageLoader())
                // 回调接口（必填）
                .iHandlerCallBack(iHandlerCallBack)
                .provider("com.norlatro.itfer.fileprovider")
                // 加载显示的路径集合（必填）
                .pathList(path)
                // 多选或者单选模式（必填）
                .multiSelect(true, 9)
                // 是否显示相机（默认false）
                .isShowCamera(true)
                // 设置拍照US保存路径（默认"Picture"）
                .filePath("/Gallery/Pictures")
                .build();
    }
    private void initGallery() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStart: 开启");
            }
            @Override
            public void onSuccess(List<String> photoList) {
                Log.i(TAG, "onSuccess: 返回数据");
                // path is cleared and refilled rather than appended, so the gallery result becomes
                // the whole new selection, in the gallery's order.
                path.clear();
                for (String s : photoList) {
                    Log.i(TAG, s);
                    path.add(s);
                    adapterPicture.addData(path);
                }
            }
            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i(TAG, "onError: 出错");
            }
        };
    }

    /**
     * 监听输入的内容，用于改变发送字体颜色以及判断是否超出 1000 字
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, so the publish button follows the text.
            setTextColor();
            /**
             * 当超出 1000 字时，需要截取 0-1000 的字符串
             */
            if (s.toString().length() > 1000) {
                Utils.showShortToast(sendInfoActivity.this, "校友圈文字不能超过1000字！");
                /**
                 * 截取 文本框当前的文字 0 - 1000
                 */
                text.setText(s.toString().substring(0, 1000));
                /**
                 * 当超出 1000 字时，此时光标仍就留在文字末尾
                 */
                text.setSelection(text.getText().length());
            }
        }
    };
    /**
     * 监听NestedScrollView 布局的变化，用于更新发表按钮的状态
     */
    private ViewTreeObserver.OnGlobalLayoutListener layout = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Fires on every layout pass of the scroll view, which catches picture changes that
            // the text watcher cannot see.
            setTextColor();
        }
    };

    /**
     * Handles both EventBus posts and direct calls from getInfo with cached events; a null event
     * (no cache entry) or one with empty text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setLocation(selectLabelEvent event){
        if(event==null) return;
        if (TextUtils.isEmpty(event.getStr())) return;
        // State 0 carries a label and state 1 a location; other states change nothing.
        if (event.getState() == 0) {
            eventLabel = event;
            typeID = event.getTypeID();
            // For 不显示 the event's id is still stored; only the visible text is cleared and the
            // unselected icon is shown.
            if ("不显示".equals(event.getStr())) {
                label.setText("");
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_label_unselect), null, null, null);
                return;
            }
            label.setText(event.getStr());
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_label_select), null, null, null);
        } else if (event.getState() == 1) {
            eventLocation = event;
            longitude = event.getLongitude();
            latitude = event.getLatitude();
            // As with labels, the coordinates are kept even when the location is hidden.
            if ("不显示".equals(event.getStr())) {
                location.setText("");
                location.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_location_unselect), null, null, null);
                return;
            }
            location.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_location_select), null, null, null);
            location.setText(event.getStr());
        }
    }

    /**
     * Written by the compression thread and read by sendInfo; the Handler message sent after the
     * write orders the read after it.
     */
    private List<File> files = new ArrayList<>();
    //发表自己的动态
    public void sendInfo() {
        try {
            Map<String, RequestBody> paramsMap = new HashMap<>();
            // Each text field goes as its own text/plain part, and an unset typeID or coordinate
            // is sent as an empty string.
            paramsMap.put("speakUser", toRequestBody(LoginUtils.getUserId(this)));
            paramsMap.put("speakContent", toRequestBody(text.getText().toString().trim()));
            paramsMap.put("typeId", toRequestBody(typeID));
            // The address is read from the location view, so a hidden location (不显示) sends an
            // empty address while its coordinates still go.
            paramsMap.put("address", toRequestBody(location.getText().toString().trim()));
            paramsMap.put("longitude", toRequestBody(longitude));
            paramsMap.put("latitude", toRequestBody(latitude));
            List<MultipartBody.Part> list = new ArrayList<>();
            for (File file : files) {
                RequestBody fileBody;
                // Names ending in .gif or containing .GIF are sent as image/gif; every other file,
                // whatever its format, is sent as image/png.
                if (file.getName().endsWith(".gif")||file.getName().contains(".GIF")) {
                    fileBody = RequestBody.create(MediaType.parse("image/gif"), file);
                }
                else {
                    fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                }
                // All pictures share the form name file and go in the order of files.
                MultipartBody.Part body =MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                list.add(body);
            }

            // Each upload builds its own client and Retrofit instance, with 120 s connect, read
            // and write timeouts, instead of using AlumnihttpHelper.
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.connectTimeout(120, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(120, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(120, TimeUnit.SECONDS);
            Retrofit retrofit = new Retrofit.Builder()
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(com.norlatro.itfer.AppConfig.ALUMNI_API).build();
            httpService service = retrofit.create(httpService.class);
            service.sendDynamic(paramsMap,list)
                    .enqueue(new retrofit2.Callback<MyHttpResult>() {

                        @Override
                        public void onResponse(Call<MyHttpResult> call, Response<MyHttpResult> response) {
                            if (response.body()!=null){
                                // Status 1000 counts as success: sentInfoEvent(1) is posted, the
                                // draft cache is cleared so the post is not restored next time,
                                // and the screen closes without reattaching listeners.
                                if (response.body().getStatus()==1000){
                                    EventBus.getDefault().post(new sentInfoEvent(1));
                                    ACache.get(sendInfoActivity.this).clear();
                                    finish();
                                }else {
                                    // showToast reattaches the listeners, so editing resumes and
                                    // the button state is recomputed on the next change.
                                    titleRight.setEnabled(true);
                                    progressDialog.dismiss();
                                    showToast(response.body().getMsg());
                                }
                            }else{
                                titleRight.setEnabled(true);
                                progressDialog.dismiss();
                                showToast("数据异常");
                            }
                        }

                        @Override
                        public void onFailure(Call<MyHttpResult> call, Throwable t) {
                            // A network failure restores the same editable state as a rejected
                            // response, after RetrofitNetUtils.isNet has handled the error.
                            RetrofitNetUtils.isNet(t,sendInfoActivity.this);
                            Log.e("CC"," 发表动态异常 T"+t.getMessage());
                            titleRight.setEnabled(true);
                            progressDialog.dismiss();
                            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layout);
                            text.addTextChangedListener(textWatcher);
                        }
                    });
        }catch (Exception E){
            // Any exception while building the request takes the same recovery path as onFailure,
            // without the network check.
            Log.e("cc","发表动态异常！E:"+E.getMessage());
            titleRight.setEnabled(true);
            progressDialog.dismiss();
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layout);
            text.addTextChangedListener(textWatcher);
        }
    }

    /**
     * String转换成RequestBody类型
     * @param value 被转换的String
     * @return 转换的RequestBody
     */
    private RequestBody toRequestBody(String value){
        return RequestBody.create(MediaType.parse("text/plain"),value);
    }

    /**
     * 用单独的线程来压缩图片，防止图片过大时堵塞线程
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // Created while the activity is constructed on the main thread, so handleMessage, and with
        // it sendInfo, runs there and may touch views, although the message comes from the
        // compression thread.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1)   //当 鲁班 线程执行完毕，再执行发表
                sendInfo();
            return true;
        }
    });
    /**
     * luBAN框架使用，压缩图片大小,当发表的图片超出 1024KB 时，进行图片压缩
     */
    private void LubanPicture() {
        // The whole compression runs off the main thread, and its result reaches sendInfo only
        // through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty path sends no pictures, whatever an earlier attempt sent.
                    files = new ArrayList<>();
                    if (path != null && path.size() > 0) {
                        // ignoreBy(1024) leaves images under 1024 KB uncompressed.
                        files = Luban.with(sendInfoActivity.this).load(path).ignoreBy(1024).get();//开始压缩图片
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "luBAN: 压缩图片异常！+e"+e.getMessage());
                    // Without compression the chosen pictures are sent as they are.
                    for (String s : path) {
                        files.add(new File(s));
                    }
                } finally {
                    /**
                     * gif 格式图片不使用压缩结果，将原图片重新赋值给 files
                     */
                    for (int i = 0; i < files.size(); i++) {
                        // files is paired with path by index here, so this step relies on files
                        // keeping path's order and length.
                        if (files.get(i).getName().endsWith(".gif")||files.get(i).getName().endsWith(".GIF"))
                            files.set(i, new File(path.get(i)));
                    }
                    // The message is sent from finally, so the upload starts even when compression
                    // threw, with the original pictures.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * 根据输入的文本输入改变发表的颜色
     */
    private void setTextColor() {
        /**
         * 当文本框为空时，字体颜色变成灰色，设置不可点击
         * 当文本框不为空时，可以显示彩色字体且可以点击发表
         */
        if (TextUtils.isEmpty(text.getText().toString().trim())
                && adapterPicture != null
                && adapterPicture.getListSize() == 1) {
            // Publishing is blocked only when the trimmed text is empty, the adapter exists and
            // its list size is exactly 1; before the adapter is created the button stays enabled.
            titleRight.setTextColor(getResources().getColor(R.color.lishi));
            titleRight.setEnabled(false);
        } else {
            titleRight.setTextColor(getResources().getColor(R.color.themeColor));
            titleRight.setEnabled(true);
        }
    }

    /**
     * 统一提示，同时重新添加监听，使用户可以继续编辑
     */
    private void showToast(String msg) {
        // The listeners are re-added here on a rejected or empty response, and by the failure and
        // exception paths in sendInfo.
        if (scrollView!=null&&text!=null){
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layout);
            text.addTextChangedListener(textWatcher);
        }
        Utils.showShortToast(this,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super.onKeyDown is skipped for the back key, so showDialog decides whether the
            // screen closes.
            showDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void showDialog(){
        // isNull clears the cache when it returns true, so an empty screen closes at once and
        // leaves no old draft behind.
        if (isNull()){
            finish();
            return;
        }
        final publicSelectDialog dialog =  new publicSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text",getString(R.string.isSave));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(),"dailog");
        dialog.setSureOnClickeLisenter(new publicSelectDialog.sureOnClickeLisenter() {
            @Override
            public void onClick() {
                // Confirming saves the draft for getInfo to restore on the next visit.
                saveInfo();
                finish();
            }
        });
        dialog.setCancelOnClickeLisenter(new publicSelectDialog.cancelOnClickeLisenter() {
            @Override
            public void onClick() {
                // Declining drops any saved draft before closing.
                ACache.get(sendInfoActivity.this).clear();
                finish();
            }
        });
    }

    /**
     * 用ACache缓存来保存用户未发表完成的信息
     */
    private void saveInfo() {
        try {
            // The text is saved untrimmed and the pictures as a JSON array of paths; label and
            // location are saved only when eventLabel or eventLocation is set, either by a
            // selection or by getInfo's restore.
            ACache.get(this).put("content", text.getText().toString());
            ACache.get(this).put("pathList",new Gson().toJson(path));
            if (eventLabel!=null)
                ACache.get(this).put("label",new Gson().toJson(eventLabel));
            if (eventLocation!=null)
                ACache.get(this).put("location",new Gson().toJson(eventLocation));
        }catch (Exception E){
            Log.e(TAG, "saveInfo: 保存信息异常！"+E.getMessage());
        }
    }

    /**
     * 当用户再次进入发表页面，将缓存中的保存的信息取出，呈现给用户
     */
    public void getInfo() {
        try {
            // Each key is read on its own, so a partial draft restores whatever parts exist; an
            // exception skips the keys after it.
            String content = ACache.get(this).getAsString("content");
            if (!TextUtils.isEmpty(content)){
                text.setText(content);
            }

            /**
             * 取出存储的图片路径地址，并去掉已不存在的文件
             */
            String pathList = ACache.get(this).getAsString("pathList");
            // Gson reads the JSON array into a list of strings; a missing key gives null and the
            // block is skipped.
            List<String> pathL = new Gson().fromJson(pathList,List.class);
            if (pathL!=null&&pathL.size()!=0){
                // Walks backwards so that removing a vanished file does not shift entries still to
                // be checked.
                for (int i =pathL.size()-1;i>=0;i--){
                    File file = new File(pathL.get(i));
                    if (!file.exists()){
                        pathL.remove(i);
                    }
                }

                path.clear();
                path.addAll(pathL);
                /**
                 * 适配器可能尚未创建，延迟加载图片
                 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapterPicture!=null){
                            // path is already filled by now and the posted runnable in initView
                            // loads it too; this call after 2000 ms loads it again if the adapter
                            // exists by then.
                            adapterPicture.addData(path);
                        }
                    }
                },2000);
            }
            String LABEL = ACache.get(this).getAsString("label");
            eventLabel = new Gson().fromJson(LABEL,selectLabelEvent.class);
            // A restored label or location sets typeID or the coordinates just as a fresh
            // selection would; a missing one is null and changes nothing.
            setLocation(eventLabel);
            String LOCATION = ACache.get(this).getAsString("location");
            eventLocation = new Gson().fromJson(LOCATION,selectLabelEvent.class);
            setLocation(eventLocation);
        }catch (Exception E){
            Log.e(TAG, "getInfo: 拿取缓存信息异常！"+E.getMessage());
        }
    }
    public boolean isNull(){
        // The text is checked untrimmed, so whitespace alone counts as content; any picture, label
        // id or coordinate also makes the screen non-empty, and when all are empty the draft cache
        // is cleared as a side effect.
        if (TextUtils.isEmpty(text.getText().toString())&&path.size()==0&&TextUtils.isEmpty(typeID)&&TextUtils.isEmpty(latitude)&&TextUtils.isEmpty(longitude)){
            ACache.get(this).clear();
            return true;
        }
        return false;
    }

    /**
     * 获取后台校友公约的内容
     */
    public void getContract(final boolean isShow){
        AlumnihttpHelper.getInstance().getContract()
                .enqueue(new retrofit2.Callback<MyHttpResult<ContractBean>>() {
                    @Override
                    public void onResponse(Call<MyHttpResult<ContractBean>> call, Response<MyHttpResult<ContractBean>> response) {
                        // Enabled again on every response, matching the disable in onClick.
                        speech.setEnabled(true);
                        if (response.body()!=null&&response.body().getStatus()==1000){
                            // aboutSpeech becomes visible only after a successful fetch, and the
                            // error toasts below appear only when it is already visible, so a
                            // failing fetch at startup shows nothing.
                            aboutSpeech.setVisibility(View.VISIBLE);
                            if(isShow)showAlumniSpeech(response.body().getResult().getContent());
                        }else {
                            if (response.body()!=null){
                                if (aboutSpeech.getVisibility()==View.VISIBLE) Utils.showShortToast(sendInfoActivity.this,response.body().getMsg());
                            }else {
                                if (aboutSpeech.getVisibility()==View.VISIBLE) Utils.showShortToast(sendInfoActivity.this,getString(R.string.serviceE));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MyHttpResult<ContractBean>> call, Throwable t) {
                        // The if guards only the network check; speech is enabled again either
                        // way.
                        if (aboutSpeech.getVisibility()==View.VISIBLE)
                        RetrofitNetUtils.isNet(t,sendInfoActivity.this);
                        speech.setEnabled(true);
                    }
                });
    }

    /**
     * 显示校友公约信息
     * @param content 公约内容
     */
    private void showAlumniSpeech(String content) {
        final ContractDialog dialog = new ContractDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content",content);
        dialog.setArguments(bundle);
        dialog.setOnClickLisenter(new ContractDialog.OnClickLisenter() {
            @Override
            public void agree() {
                // Agreeing both checks the box and stores the agreement that onClick reads before
                // publishing.
                speechState.setChecked(true);
                LoginUtils.saveIsAgreeAlumni(sendInfoActivity.this,true);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(),"dialog");

    }
}
