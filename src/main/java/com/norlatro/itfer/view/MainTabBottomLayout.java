/*
 * Horizontal bottom tab bar built at runtime from parallel lists of labels, normal icons, selected
 * icons and two colors. Either setView overload stores the lists; checkSize then pads or trims the
 * labels and selected icons to the normal-icon count, and makeView adds one equal-width
 * RelativeLayout per tab holding an icon above a label. A tap restyles every tab so that only the
 * tapped one shows its selected icon and color, records mSelectedPosition and notifies the
 * OnSelectedLisenter. The three view lists grow in step and are indexed by tab position, and
 * clickItem drives the same click path from code.
 */
package com.norlatro.itfer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.itfer.util.ViewPiexlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义底部导航条
 */
public class MainTabBottomLayout extends LinearLayout {

	private Context mContext;
	/**RelativeLayout列表*/
	private List<RelativeLayout> mRelativeLayoutList = new ArrayList<RelativeLayout>();
	/**ImageView列表*/
	private List<ImageView> mImageViewList = new ArrayList<ImageView>();
	/**TextView列表*/
	private List<TextView> mTextViewList = new ArrayList<TextView>();
	/**当前选中的position*/
	private int mSelectedPosition = 0;
	private List<String> mTextList;
	private List<Drawable> mImageViewBackList;
private List<Drawable> mImageViewBackPreList;
	/**
	 * Color resource ids: index 0 is the unselected text color and index 1 the selected one.
	 */
	private int[] mColors;
	/**TextView的ID前缀，用来标定唯一的TextView*/
	private final int mTextViewID = 111;
	/**ImageView的ID前缀，用来标定唯一的ImageView*/
	private final int mImageViewID = 222;
	private OnSelectedLisenter mOnSelectedLisenter;
	
	/**
	 * Tab drawn as selected when built; it is never changed here and equals the initial
	 * mSelectedPosition, so a first tap on tab 0 is ignored as already selected.
	 */
	private int mFristSelectPosition = 0;
	
	public MainTabBottomLayout(Context context) {
		super(context);
		mContext = context;
	}
	
	public MainTabBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public MainTabBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	
	/**
	 * 设置资源参数
	 * @param textList 文字资源ID
	 * @param imageViewBackList 未选中图片资源ID
	 * @param imageViewBackPreList 选中图片资源ID
	 * @param colors 颜色资源ID
	 */
	public void setView(int[] textList, int[] imageViewBackList , int[] imageViewBackPreList ,int[] colors){
		mTextList = new ArrayList<String>();
		mImageViewBackList = new ArrayList<Drawable>();
		mImageViewBackPreList = new ArrayList<Drawable>();
		mContext.getString(textList[0]);
		for(int i = 0; i<textList.length; ++i){
			mTextList.add(mContext.getString(textList[i]));
		}
		for(int i = 0; i<imageViewBackList.length; ++i){
			mImageViewBackList.add(mContext.getResources().getDrawable(imageViewBackList[i]));
		}
		for(int i = 0; i<imageViewBackPreList.length; ++i){
			mImageViewBackPreList.add(mContext.getResources().getDrawable(imageViewBackPreList[i]));
		}
		// Delegates to the list overload, which replaces the fields with these freshly built
		// lists.
		setView(mTextList,mImageViewBackList , mImageViewBackPreList, colors);
	}
	
	/**
	 * 设置资源参数
	 * @param textList 文字
	 * @param imageViewBackList 未选中图片
	 * @param imageViewBackPreList 选中图片
	 * @param colors 颜色资源ID
	 */
	public void setView(List<String> textList, List<Drawable> imageViewBackList , List<Drawable> imageViewBackPreList ,int[] colors){
		// Lists are kept by reference and checkSize adds to or removes from them, so the caller's
		// own lists are padded or trimmed as well.
		mTextList = textList;
		mImageViewBackList = imageViewBackList;
		mColors = colors;
		mImageViewBackPreList = imageViewBackPreList;
		
		checkSize();
		makeView();
	}
	
	/**
	 * 尺寸验证，防止数据的不对称
	 */
	private void checkSize(){
		//根据ImageView的数量调整文字内容必须一致
		int textSize = mTextList.size();
		// The normal-icon count is the reference size that the label and selected-icon lists are
		// adjusted to.
		int imageSize = mImageViewBackList.size();
		if(textSize<imageSize){
			for(int i = 0 ; i<imageSize-textSize; ++i){
				// Pads with copies of the last label: 3 labels and 5 icons append label[2] twice.
				// An empty label list makes get(-1) throw here.
				mTextList.add(mTextList.get(textSize - 1));
			}
		}else{
			for(int i = 0 ; i<textSize-imageSize; ++i){
				// Trims by removing index 1 repeatedly, so the first and the last entries survive:
				// labels A,B,C,D,E with 3 icons become A,D,E.
				mTextList.remove(1);
			}
		}

		int imagePreSize = mImageViewBackPreList.size();
		if(imagePreSize<imageSize){
			for(int i = 0 ; i<imageSize-imagePreSize; ++i){
				// Same padding rule for selected icons, so at least one selected icon is required
				// whenever there are fewer than icons.
				mImageViewBackPreList.add(mImageViewBackPreList.get(imagePreSize - 1));
			}
		}else{
			for(int i = 0 ; i<imagePreSize-imageSize; ++i){
				mImageViewBackPreList.remove(1);
			}
		}
		
		//颜色只有两种，选中和非选中，暂时只接收两个颜色
		if(mColors.length > 2){
			// Only the first two colors are kept; index 1 is read later, so at least two colors
			// must be passed.
			int[] newColor = {mColors[0] , mColors[1]};
			mColors = newColor;
		}
	}
	
	private void makeView(){
		this.setOrientation(LinearLayout.HORIZONTAL);
		// After checkSize the label count equals the icon count, so it gives the number of tabs.
		int size = mTextList.size();
		for(int i = 0 ;i < size; ++i){
			RelativeLayout rl = newRelativeLayout(i);
			ImageView iv =  newImageViews(i);
			// The icon is created first because the label's BELOW rule needs the icon's id, even
			// though the label is added to the parent first.
			rl.addView(newTextView(mTextList.get(i), iv.getId(), i));
			rl.addView(iv);
			addView(rl);
		}
	}
	
	private RelativeLayout newRelativeLayout(int position){
		RelativeLayout rl = new RelativeLayout(mContext);
		// Width 0 with weight 1 makes all tabs share the bar's width equally, each 60 dp tall.
		int height = ViewPiexlUtil.dp2px(mContext, 60);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height);
		lp.weight = 1;
		rl.setLayoutParams(lp);
		int marginTopBottom = ViewPiexlUtil.dp2px(mContext, 8);
		rl.setPadding(0, marginTopBottom, 0, marginTopBottom);
		// Each tab's listener captures its own position at creation.
		rl.setOnClickListener(new RLOnClickLisenter(position));
		mRelativeLayoutList.add(rl);
		return rl;
	}
	
	private ImageView newImageViews(int position){
		// The id joins the prefix and the current count as decimal text: the fourth icon (count 3)
		// gets 2223, and the eleventh (count 10) gets 22210.
		int viewId = Integer.parseInt(mImageViewID + "" + mImageViewList.size());
		ImageView imageView = new ImageView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.setMargins(0, 0, 0, 0);
		imageView.setLayoutParams(lp);
		// Only the initial selected position gets the selected icon at build time.
		if(position == mFristSelectPosition) {
			imageView.setImageDrawable(mImageViewBackPreList.get(position));
		} else {
			imageView.setImageDrawable(mImageViewBackList.get(position));
		}
		imageView.setId(viewId);
		mImageViewList.add(imageView);
		return imageView;
	}
	
	private TextView newTextView(String text, int imageviewId, int position){
		// Same id scheme with prefix 111, so the fourth label gets 1113.
		int viewId = Integer.parseInt(mTextViewID + "" + mTextViewList.size());
		TextView textView = new TextView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.BELOW, imageviewId);
		textView.setGravity(4);
		textView.setLayoutParams(lp);
		textView.setId(viewId);
		textView.setText(text);
		textView.setTextSize(ViewPiexlUtil.dp2px(mContext, 5));
		if(position == mFristSelectPosition) {
			// The selected color is mColors[1] and the normal one mColors[0], matching the click
			// handler.
			textView.setTextColor(mContext.getResources().getColor(mColors[1]));
		} else {
			textView.setTextColor(mContext.getResources().getColor(mColors[0]));
		}
		mTextViewList.add(textView);
		return textView;
	}

	private class RLOnClickLisenter implements View.OnClickListener{
		private int mPosition;
		
		public RLOnClickLisenter(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Tapping the tab that is already selected does nothing and fires no callback.
			if(mSelectedPosition == mPosition){
				return;
			}
			
			// Every tab is restyled rather than only the old and new ones, so the display always
			// matches mPosition.
			int size = mImageViewList.size();
			for(int i = 0; i<size; ++i){
				if(i == mPosition){
					mImageViewList.get(i).setImageDrawable(mImageViewBackPreList.get(i));
					mTextViewList.get(i).setTextColor(mContext.getResources().getColor(mColors[1]));
				}else{
					mImageViewList.get(i).setImageDrawable(mImageViewBackList.get(i));
					mTextViewList.get(i).setTextColor(mContext.getResources().getColor(mColors[0]));
				}
			}
			mSelectedPosition = mPosition;
			// The listener is optional and is called only after the styling and mSelectedPosition
			// have been updated.
			if(mOnSelectedLisenter != null){
				mOnSelectedLisenter.onSelect(mPosition);
			}
		}
	}
	
	/**
	 * 对外开放点击事件
	 * @param onSelectedLisenter 选中监听
	 */
	public void setOnSelectedLisenter(OnSelectedLisenter onSelectedLisenter){
		mOnSelectedLisenter = onSelectedLisenter;
	}
	
	public void clickItem(int position){
		// Goes through RLOnClickLisenter, so selecting the current position produces no callback;
		// a position outside the tab range throws IndexOutOfBoundsException.
		mRelativeLayoutList.get(position).performClick();
	}
	
	/**
	 * 返回选择的位置
	 * @return 当前选中的position
	 */
	public int getSelectedPosition(){
		return mSelectedPosition;
	}
	
	public interface OnSelectedLisenter{
		void onSelect(int position);
	}
}
