/*
 * Binds a feed of alumni posts to a RecyclerView, optionally led by a profile header row, and
 * handles likes, comment replies and deletions for each row. Hosts load rows through setDate,
 * addDate or setNoDate and receive taps through onAdapterLisenter. Replying to or deleting a
 * comment is done here with dialogs and Retrofit calls, and their results update the bean and
 * refresh the row. Row refreshes go through partial binds keyed by the payloads "zan", "reply",
 * "replyAndZan" and "picture". The context is captured when a holder is created, so methods that
 * read the logged-in user need at least one row created first.
 */
package com.norlatro.itfer.AlumniCircle.Adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlatro.itfer.AlumniCircle.base.ChatBottomViewPop;
import com.norlatro.itfer.AlumniCircle.base.EditTextDiaLog;
import com.norlatro.itfer.AlumniCircle.base.MyGridLayoutManager;
import com.norlatro.itfer.AlumniCircle.bean.DynmicBody;
import com.norlatro.itfer.AlumniCircle.bean.alumniInfoBean;
import com.norlatro.itfer.AlumniCircle.bean.deleteCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.deleteReplyBody;
import com.norlatro.itfer.AlumniCircle.bean.getDynmicBean;
import com.norlatro.itfer.AlumniCircle.bean.listBean;
import com.norlatro.itfer.AlumniCircle.bean.replyCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.saveReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.AlumniCircle.http.logUtil;
import com.norlatro.itfer.AlumniCircle.infoCenterActivity;
import com.norlatro.itfer.R;
import com.norlatro.itfer.dialog.WringDialog;
import com.norlatro.itfer.dialog.deleteDialog;
import com.norlatro.itfer.location.ActivityChattingGeo;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.CircleImageView;
import com.norlatro.itfer.util.GlideUtils;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;
import com.norlatro.itfer.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * There are two view types: the header (UserInfo) at position 0 once a header has been added, and
 * type 0 for every post row.
 */
public class alumniAdapter extends RecyclerView.Adapter {

    //数据
    private List<alumniInfoBean> date = new ArrayList<>();
    //上下文
    private Context context;
    /**
     * One pool is shared by every nested comment list, so their item views can be reused across
     * posts.
     */
    private RecyclerView.RecycledViewPool viewPool;
    //回调监听
    private onAdapterLisenter lisenter;
    //是否显示头布局
    private String from;
    // dynamic 个数
    private int num = 0;
    /**
     * View type returned for position 0 when UserInfoView is non-empty; any value works as long as
     * it differs from the post type 0.
     */
    private int UserInfo = 1000;
    /**
     * Stays null until addUserInfoView is called, and getItemViewType reports a header only once
     * this is non-empty.
     */
    private String UserInfoView;
    //头布局信息
    private String headPath, name, sign, bjmc;

    private FragmentManager fragmentManager;

    /**
     * type selects the header mode; fm is used to show the confirmation, reply and delete dialogs.
     */
    public alumniAdapter(String type, FragmentManager fm) {
        this.from = type;
        this.fragmentManager = fm;
        viewPool = new RecyclerView.RecycledViewPool();
    }


    /**
     * A null list empties the feed. Otherwise the old rows are replaced; in header mode the
     * placeholder is inserted into the caller's own list before copying, so that list gains the
     * extra element too.
     */
    public void setDate(List<alumniInfoBean> mlist) {
        if (mlist == null) {
            this.date.clear();
            notifyDataSetChanged();
            return;
        }
        date.clear();
        if (from.equals("infoCenterActivity")) {
            mlist.add(0, new alumniInfoBean());
        }
        date.addAll(mlist);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows: with 10 rows and 5 new ones the size becomes 15, and the
     * inserted range starts at 15 - 5 = 10 with count 5. No placeholder is added here.
     */
    public void addDate(List<alumniInfoBean> mlist) {
        date.addAll(mlist);
        notifyItemRangeInserted(date.size() - mlist.size(), mlist.size());
    }

    public void clearData() {
        date.clear();
        notifyDataSetChanged();
    }

    /**
     * Leaves only the placeholder in header mode, so the header still shows and, with a size of 1,
     * its empty-state view turns visible.
     */
    public void setNoDate() {
        date.clear();
        if (from.equals("infoCenterActivity")) {
            date.add(new alumniInfoBean());
        }
        notifyDataSetChanged();
    }

    public List<alumniInfoBean> getDate() {
        return date;
    }

    /**
     * Stores the profile fields and sets the marker that makes position 0 a header. A full refresh
     * is needed because the view type of position 0 changes.
     */
    public void addUserInfoView(String headPath, String nickName, String singName, String bjmc) {
        this.UserInfoView = "添加头";
        this.headPath = headPath;
        this.name = nickName;
        this.sign = singName;
        this.bjmc = bjmc;
        notifyDataSetChanged();
    }

    /**
     * Only row 0 is refreshed, since the count appears only in the header.
     */
    public void setDynamic(int num) {
        this.num = num;
        notifyItemChanged(0);
    }

    //滑动状态
    private boolean scrolling;

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter's context comes from the parent here; click handlers, dialogs, newReply and
        // newCommentId all read this field.
        context = parent.getContext();
        View view;
        // The header type gets the profile layout; every other type gets the post layout.
        if (viewType == UserInfo) {
            view = LayoutInflater.from(context).inflate(R.layout.alumni_infocenter_head_view, parent, false);
            return new UserInfoHolder(view);
        }
        view = LayoutInflater.from(context).inflate(R.layout.alumni_itemview_layout, parent, false);
        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        try {
            if (viewHolder instanceof UserInfoHolder) {
                UserInfoHolder alimniHolder = (UserInfoHolder) viewHolder;
                GlideUtils.AlumniHead(alimniHolder.headPortrait, context, headPath);
                // Taps on the header avatar, nickname and sign all route to setUserInfo.
                alimniHolder.headPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lisenter != null) {
                            lisenter.setUserInfo();
                        }
                    }
                });
                alimniHolder.nickName.setText(name);
                alimniHolder.nickName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lisenter != null) {
                            lisenter.setUserInfo();
                        }
                    }
                });
                alimniHolder.BJMC.setVisibility(View.GONE);
                if (TextUtils.isEmpty(bjmc)) {
                    alimniHolder.BJMC.setVisibility(View.GONE);
                } else {
                    alimniHolder.BJMC.setVisibility(View.VISIBLE);
                    String BJ = "（" + bjmc + "）";
                    alimniHolder.BJMC.setText(BJ);
                }
                alimniHolder.sign.setText(sign);
                alimniHolder.sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lisenter != null) {
                            lisenter.setUserInfo();
                        }
                    }
                });
                // The header shows num, not the number of rows in date.
                String AlumniNumber = "全部校友圈（" + num + "）";
                alimniHolder.alumni_num.setText(AlumniNumber);
                // A size of 1 means the list holds only the placeholder, so the empty-state view
                // is shown under the header.
                if (date.size() == 1) {
                    alimniHolder.noData.setVisibility(View.VISIBLE);
                } else {
                    alimniHolder.noData.setVisibility(View.GONE);
                }

            } else if (viewHolder instanceof MyHolder) {
                // In header mode the placeholder sits at index 0, so position indexes date
                // directly with no offset.
                alumniInfoBean bean = date.get(position);
                MyHolder myHolder = (MyHolder) viewHolder;
                myHolder.nickName.setText(bean.getSPEAK_NICKNAME());
                // The avatar loads when it was loaded before or when the list is idle. The flag
                // then stays true, so this post keeps loading its avatar on later binds even while
                // scrolling.
                if (bean.isHeadIcon() || !scrolling) {
                    bean.setHeadIcon(true);
                    GlideUtils.AlumniHead(myHolder.headPortrait, context, bean.getSPEAK_ICON());
                } else {
                    myHolder.headPortrait.setImageResource(R.mipmap.default_icon);
                }
                // The millisecond timestamp is divided down to whole seconds and narrowed to int;
                // for example, 5,500 ms becomes 5.
                myHolder.time.setText(Utils.getTimeFormatText((int) (bean.getCREATE_TIMESTAMP() / 1000)));
                if (TextUtils.isEmpty(bean.getXQMC())) {
                    myHolder.XQ.setVisibility(View.GONE);
                } else {
                    myHolder.XQ.setVisibility(View.VISIBLE);
                    myHolder.XQ.setText(bean.getXQMC());
                }
                //判断删除显示
                if ("D-01".equals(bean.getDEL())) {
                    myHolder.deleteInfo.setVisibility(View.VISIBLE);
                } else {
                    myHolder.deleteInfo.setVisibility(View.GONE);
                }
                // Visibility follows TYPE_ID, but the text shown is TYPE_NAME.
                if (TextUtils.isEmpty(bean.getTYPE_ID())) {
                    myHolder.label.setVisibility(View.GONE);
                } else {
                    myHolder.label.setVisibility(View.VISIBLE);
                    myHolder.label.setText(bean.getTYPE_NAME());
                }
                // Both toggles and the six-line limit are reset because the holder may be recycled
                // from an expanded post. The pre-draw check below decides whether "show all"
                // reappears.
                myHolder.showAll.setVisibility(View.GONE);
                myHolder.noShowAll.setVisibility(View.GONE);
                myHolder.content.setMaxLines(6);
                if (TextUtils.isEmpty(bean.getSPEAK_CONTENT())) {
                    myHolder.content.setVisibility(View.GONE);
                } else {
                    myHolder.content.setVisibility(View.VISIBLE);
                    myHolder.content.setText(bean.getSPEAK_CONTENT());
                    myHolder.content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // A row dropped from the window before its first frame, as beside a
                            // deleted post, cannot remove this check there: it lets each frame draw
                            // until the row shows again.
                            if (!myHolder.content.isAttachedToWindow()) {
                                return true;
                            }
                            // At six lines or fewer, the ellipsis is cleared and the toggle stays
                            // hidden; beyond six lines the "show all" toggle appears.
                            if (myHolder.content.getLineCount() <= 6) {
                                myHolder.showAll.setVisibility(View.GONE);
                                myHolder.content.setEllipsize(null);
                            } else {
                                myHolder.showAll.setVisibility(View.VISIBLE);
                            }
                            // The listener removes itself after one real check. Returning false
                            // cancels this frame, so it is redrawn with the updated toggle.
                            myHolder.content.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }
                if (bean.getSPEAK_ACCESSORY() != null && bean.getSPEAK_ACCESSORY().size() > 0) {
                    myHolder.recyclerView.setVisibility(View.VISIBLE);
                    MyGridLayoutManager gridLayoutManager;
                    // More than one attachment uses a three-column grid; a single attachment gets
                    // one full-width column.
                    if (bean.getSPEAK_ACCESSORY().size() > 1) {
                        gridLayoutManager = new MyGridLayoutManager(context, 3);
                    } else {
                        gridLayoutManager = new MyGridLayoutManager(context, 1);
                    }
                    gridLayoutManager.setScrollEnabled(false);
                    // Up to nine grid cells can be prefetched when the post is about to scroll
                    // into view.
                    gridLayoutManager.setInitialPrefetchItemCount(9);
                    myHolder.recyclerView.setLayoutManager(gridLayoutManager);
                    //为了显示正确的图片大小需要在加载前显示View大小然后计算图片大小
                    myHolder.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            //图片适配器
                            pictureAdapter adapter = new pictureAdapter(bean.getSPEAK_ACCESSORY(), myHolder.width.getWidth(), context);
                            //头像照片和内容照片同时开启
                            if (!bean.isHeadIcon()) {
                                if (scrolling) {
                                    adapter.loadPicture(false);
                                } else {
                                    bean.setSpeackIcon(true);
                                    adapter.loadPicture(true);
                                }
                            } else {
                                bean.setSpeackIcon(true);
                                adapter.loadPicture(true);
                            }
                            myHolder.recyclerView.setItemAnimator(null);
                            myHolder.recyclerView.setHasFixedSize(true);
                            myHolder.recyclerView.setAdapter(adapter);
                        }
                    });

                } else {
                    // Posts without attachments are marked as loaded, so a later "picture" payload
                    // does not build a grid for them.
                    bean.setSpeackIcon(true);
                    myHolder.recyclerView.setVisibility(View.GONE);
                }

                // Only a PRAISE value of "S-01" selects the filled like icon; null or any other
                // value shows the empty one.
                if (!(bean.getPRAISE() == null) && bean.getPRAISE().equals("S-01")) {
                    myHolder.favor.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.alumni_zan), null, null, null);
                } else {
                    myHolder.favor.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.alumni_unzan), null, null, null);
                }
                myHolder.favor.setText(String.valueOf(bean.getSPEAK_PRAISE_NUM()));
                if (TextUtils.isEmpty(bean.getADDRESS())) {
                    myHolder.location.setVisibility(View.GONE);
                } else {
                    myHolder.location.setVisibility(View.VISIBLE);
                    myHolder.location.setText(bean.getADDRESS());
                }

                myHolder.comment.setText(String.valueOf(bean.getCOMMENT_NUM()));
                if (bean.getCOMMENT_LIST() != null && bean.getCOMMENT_LIST().size() > 0) {
                    myHolder.commentView.setVisibility(View.VISIBLE);
                    //评论列表共用回收池
                    myHolder.commentView.setRecycledViewPool(viewPool);
                    // The shared pool lets comment rows reuse item views that came from other
                    // posts' lists.
                    myHolder.adapter.initData(bean.getCOMMENT_LIST());
                } else {
                    myHolder.commentView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception during binding is only logged, leaving the row in whatever state the
            // bind had reached.
            Log.e("cc", "onBindViewHolder: 适配器异常了！ e " + e.getMessage());
        }
    }
    /**
     * holder并且还本身绑定了数据的时候，可以通过传入另外一个参数holder绑定了数据，
     * 会很智能的只去刷新数据变化的item
     *
     * @param holder
     * @param position
     * @param payloads
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list falls back to the full bind. Otherwise only the first payload
        // decides which views are refreshed, and the rest of the row keeps its earlier binding.
        try {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                if (payloads.get(0).equals("zan")) {
                    alumniInfoBean bean = date.get(position);
                    MyHolder myHolder = (MyHolder) holder;
                    if (!(bean.getPRAISE() == null) && bean.getPRAISE().equals("S-01")) {
                        myHolder.favor.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.alumni_zan), null, null, null);
                    } else {
                        myHolder.favor.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.alumni_unzan), null, null, null);
                    }
                    myHolder.favor.setText(String.valueOf(bean.getSPEAK_PRAISE_NUM()));
                } else if (payloads.get(0).equals("reply")) {
                    alumniInfoBean bean = date.get(position);
                    MyHolder myHolder = (MyHolder) holder;
                    myHolder.comment.setText(String.valueOf(bean.getCOMMENT_NUM()));
                    if (bean.getCOMMENT_LIST() != null && bean.getCOMMENT_LIST().size() > 0) {
                        myHolder.commentView.setVisibility(View.VISIBLE);
                        myHolder.adapter.initData(bean.getCOMMENT_LIST());
                    } else {
                        myHolder.commentView.setVisibility(View.GONE);
                    }
                } else if (payloads.get(0).equals("replyAndZan")) {
                    alumniInfoBean bean = date.get(position);
                    MyHolder myHolder = (MyHolder) holder;
                    if (!(bean.getPRAISE() == null) && bean.getPRAISE().equals("S-01")) {
                        myHolder.favor.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.alumni_zan), null, null, null);
                    } else {
                        myHolder.favor.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.alumni_unzan), null, null, null);
                    }
                    myHolder.favor.setText(String.valueOf(bean.getSPEAK_PRAISE_NUM()));
                    myHolder.comment.setText(String.valueOf(bean.getCOMMENT_NUM()));
                    if (bean.getCOMMENT_LIST() != null && bean.getCOMMENT_LIST().size() > 0) {
                        myHolder.commentView.setVisibility(View.VISIBLE);
                        myHolder.adapter.initData(bean.getCOMMENT_LIST());
                    } else {
                        myHolder.commentView.setVisibility(View.GONE);
                        myHolder.adapter.clear();
                    }
                } else if (payloads.get(0).equals("picture")) {
                    if (holder instanceof MyHolder) {
                        alumniInfoBean bean = date.get(position);
                        MyHolder myHolder = (MyHolder) holder;
                        if (!bean.isHeadIcon()) {
                            bean.setHeadIcon(true);
                            GlideUtils.AlumniHead(myHolder.headPortrait, context, bean.getSPEAK_ICON());
                        }
                        //如果没有动态照片显示才开启，否則不需要需要重新加载
                        if (!bean.isSpeackIcon()) {
                            bean.setSpeackIcon(true);
                            //图片适配器
                            pictureAdapter adapter = new pictureAdapter(bean.getSPEAK_ACCESSORY(), myHolder.width.getWidth(), context);
                            bean.setSpeackIcon(true);
                            adapter.loadPicture(true);
                            myHolder.recyclerView.setAdapter(adapter);
                        }
                    }
                }
            }
        } catch (Exception E) {
            logUtil.e("alumniAdapter", "异常！" + E.getMessage());
        }
    }


    /**
     * 当View已经从窗口移除并进入重用池后调用这个方法。
     * 如果这个Item被绑定还没有被回收的话，它仍然是被认为是附到一个窗口的。
     * 作用：解除绑定
     *
     * @param holder
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending avatar load, so a late result does not land on the view after it is
        // reused for another post.
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            ImageView head = myHolder.headPortrait;
            if (head != null)
                Glide.with(context).clear(head);
            logUtil.e("onViewRecycled", "onViewRecycled: " + (myHolder).getAdapterPosition() + "回收~~");
        }
    }

    /**
     * An isZan of 0 raises the count and any other value lowers it; for example, a count of 4 with
     * isZan 0 becomes 5. zan is stored as PRAISE, which picks the icon on the "zan" rebind.
     */
    public void setIsZan(int position, String zan, int isZan) {
        date.get(position).setPRAISE(zan);
        if (isZan == 0) {
            date.get(position).setSPEAK_PRAISE_NUM(date.get(position).getSPEAK_PRAISE_NUM() + 1);
        } else {
            date.get(position).setSPEAK_PRAISE_NUM(date.get(position).getSPEAK_PRAISE_NUM() - 1);
        }
        notifyItemChanged(position, "zan");
    }

    /**
     * 添加回复不需要刷新列表只需要添加数据既可以了
     *
     * @param postion
     * @param newReplyBean
     */
    private void newReply(int postion, saveReplyBean newReplyBean) {
        // Called on a successful reply response. The new entry takes its type, receiver, content
        // and id from the server result, and its sender from the logged-in user.
        alumniInfoBean bean = date.get(postion);
        bean.setCOMMENT_NUM(bean.getCOMMENT_NUM() + 1);
        List<listBean> list;
        if (bean.getCOMMENT_LIST() != null) {
            list = bean.getCOMMENT_LIST();
        } else {
            list = new ArrayList<>();
        }
        listBean newBean = new listBean();
        newBean.setTYPE(newReplyBean.getTYPE());
        newBean.setUSER_ID(LoginUtils.getUserId(context));
        newBean.setNICK_NAME(LoginUtils.getImNickName(context));
        newBean.setRECEIVE_USER_NAME(newReplyBean.getRECEIVE_USER_NAME());
        newBean.setRECEIVE_USER_ID(newReplyBean.getRECEIVE_USER_ID());
        newBean.setCONTENT(newReplyBean.getCONTENT());
        newBean.setRECEIVE_ID(newReplyBean.getRECEIVE_ID());
        newBean.setID(newReplyBean.getID());
        list.add(newBean);
        notifyItemChanged(postion, "reply");
    }

    /**
     * Adds a top-level comment typed "P-01" that uses commentId as both its comment id and its id.
     * The list is then written back to the bean, so a post that had no list gets one.
     */
    public void newCommentId(int postion, String commentId, String toUserId, String recomm, String msg) {
        alumniInfoBean bean = date.get(postion);
        bean.setCOMMENT_NUM(bean.getCOMMENT_NUM() + 1);
        List<listBean> list;
        if (bean.getCOMMENT_LIST() != null) {
            list = bean.getCOMMENT_LIST();
        } else {
            list = new ArrayList<>();
        }
        listBean newBean = new listBean();
        newBean.setTYPE("P-01");
        newBean.setUSER_ID(LoginUtils.getUserId(context));
        newBean.setNICK_NAME(LoginUtils.getImNickName(context));
        newBean.setRECEIVE_USER_NAME(recomm);
        newBean.setRECEIVE_USER_ID(toUserId);
        newBean.setCONTENT(msg);
        newBean.setCOMMENT_ID(commentId);
        newBean.setID(commentId);
        list.add(newBean);
        date.get(postion).setCOMMENT_LIST(list);
        notifyItemChanged(postion, "reply");
    }

    //删除动态
    public void deleteDynamic(int position) {
        //动态数量-1
        num--;
        // The header count is refreshed through row 0 before the post itself is removed; rows
        // after position shift down by one.
        notifyItemChanged(0);
        date.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Matches by SPEAK_ID, checking every incoming bean against every row.
     */
    public void deleteDynamic(List<alumniInfoBean> dynmicList) {
        try {
            List<Integer> posiotinList = new ArrayList<>();
            for (alumniInfoBean bean : dynmicList) {
                for (int i = 0; i < date.size(); i++) {
                    if (bean.getSPEAK_ID().equals(date.get(i).getSPEAK_ID())) {
                        posiotinList.add(i);
                    }
                }
            }
            //从后往前删除，避免位置偏移
            Collections.sort(posiotinList, Collections.reverseOrder());
            // Indices are removed highest first: matches at 2 and 5 remove 5 and then 2, so index
            // 2 still points at the intended row.
            for (Integer integer : posiotinList) {
                // intValue() selects remove(int) by index; passing the Integer itself would call
                // remove(Object).
                date.remove(integer.intValue());
                notifyItemRemoved(integer);
            }
        } catch (Exception e) {
            Log.e("cc", "deleteDynamic: 删除动态异常！" + e.getMessage());
        }
    }

    /**
     * Replaces each matching row with the incoming bean. The "replyAndZan" payload rebinds only
     * the like and comment views, so other changed fields show only after a full bind.
     */
    public void RefishDynamic(List<alumniInfoBean> dynmicList) {
        try {
            List<Integer> posiotinList = new ArrayList<>();
            for (alumniInfoBean bean : dynmicList) {
                for (int i = 0; i < date.size(); i++) {
                    if (bean.getSPEAK_ID().equals(date.get(i).getSPEAK_ID())) {
                        posiotinList.add(i);
                        date.set(i, bean);
                    }
                }
            }
            for (Integer integer : posiotinList) {
                notifyItemChanged(integer, "replyAndZan");
            }
        } catch (Exception e) {
            Log.e("cc", "deleteDynamic: 刷新动态异常！" + e.getMessage());
        }
    }

    //设置adapter回调监听器
    public void setAdapterLisenter(onAdapterLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header only after addUserInfoView; before that every row, including a
        // placeholder, binds as a post.
        if (!TextUtils.isEmpty(UserInfoView)) {
            if (position == 0) {
                return UserInfo;
            }
        }
        return 0;
    }

    /**
     * Holds the views of one post row. A single listener serves all tappable views and dispatches
     * on the view id in onClick.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        FrameLayout width;
        CircleImageView headPortrait;
        TextView nickName, XQ, time, deleteInfo, label, content, showAll, noShowAll, comment, favor, location;
        RecyclerView recyclerView, commentView;
        LinearLayout item;
        commentAdapter adapter;
        LinearLayoutManager manager;

        @SuppressLint("ClickableViewAccessibility")
        private MyHolder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            item.setOnClickListener(this);
            headPortrait = view.findViewById(R.id.headPortrait);
            headPortrait.setOnClickListener(this);
            nickName = view.findViewById(R.id.nickName);
            XQ = view.findViewById(R.id.XQ);
            time = view.findViewById(R.id.time);
            deleteInfo = view.findViewById(R.id.deleteInfo);
            deleteInfo.setOnClickListener(this);
            label = view.findViewById(R.id.label);
            content = view.findViewById(R.id.content);
            content.setOnClickListener(this);
            content.setOnLongClickListener(this);
            showAll = view.findViewById(R.id.showAll);
            showAll.setOnClickListener(this);
            noShowAll = view.findViewById(R.id.noShowAll);
            noShowAll.setOnClickListener(this);
            comment = view.findViewById(R.id.comment);
            comment.setOnClickListener(this);
            favor = view.findViewById(R.id.favor);
            favor.setOnClickListener(this);
            width = view.findViewById(R.id.width);
            recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setOnClickListener(this);
            // When the finger lifts over the picture grid, the row's click is performed, so
            // tapping pictures opens the post just like tapping the row. Returning false leaves
            // the touch for the grid to handle.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        item.performClick();
                    }
                    return false;
                }
            });

            location = view.findViewById(R.id.location);
            location.setOnClickListener(this);
            commentView = view.findViewById(R.id.comment_content);
            commentView.setItemAnimator(null);
            commentView.setFocusableInTouchMode(false);
            commentView.requestFocus();
            adapter = new commentAdapter();

            // Horizontal scrolling is turned off for the nested comment list.
            manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            // Up to 200 comment rows can be prefetched when the post nears the screen.
            manager.setInitialPrefetchItemCount(200);

            commentView.setLayoutManager(manager);
            commentView.setAdapter(adapter);
            adapter.setOnClick(new commentAdapter.onClick() {
                @Override
                public void onClick(String commentId, String replyId, String type, String userId, String userName, int postion) {
                    //自己评论删除自己评论
                    if (userId.equals(LoginUtils.getUserId(context))) {
                        deleteReply(type, replyId, getAdapterPosition());
                        return;
                    }
                    //评论
                    replyCommentBody body = new replyCommentBody();
                    body.setSpeakId(date.get(getAdapterPosition()).getSPEAK_ID());
                    body.setCommentId(commentId);
                    Log.e("cc", "onClick: " + type);
                    // The reply type steps from the tapped entry's type: "P-01" gives "P-02", and
                    // "P-02" or "P-03" give "P-03". Any other type leaves it unset.
                    if ("P-01".equals(type)) {
                        body.setType("P-02");
                    } else if ("P-02".equals(type)) {
                        body.setType("P-03");
                    } else if ("P-03".equals(type)) {
                        body.setType("P-03");
                    }
                    body.setReplyUser(LoginUtils.getUserId(context));
                    body.setReceiveId(replyId);
                    body.setReceiveUserId(userId);
                    replyComment(body, userName, getAdapterPosition());
                }

                @Override
                public void TextOnClick(String userId) {
                    // A tap on a user name in a comment opens that user's profile screen with the
                    // id passed as "userId".
                    Intent intent = new Intent(context, infoCenterActivity.class);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Without a listener no tap is handled, including expanding the text and opening the
            // location.
            if (lisenter == null) return;
            // position and bean are read once here and captured by the delete dialog callback, so
            // confirming later still uses the values from the tap.
            final int position = getAdapterPosition();
            final alumniInfoBean bean = date.get(position);
            switch (view.getId()) {
                case R.id.item:
                case R.id.content:
                case R.id.recyclerView:
                    lisenter.intentDetils(bean.getSPEAK_ID(), position, from);
                    break;
                case R.id.comment:
                    //打开评论输入框
                    lisenter.openEditText(bean.getSPEAK_ID(), position);
                    break;
                case R.id.favor:
                    lisenter.zan(bean.getPRAISE(), bean.getSPEAK_ID(), bean.getSPEAK_USER(), position);
                    break;
                case R.id.showAll:
                    // Expanding raises the line limit to 100; collapsing restores 6, the same
                    // limit set on each bind.
                    content.setMaxLines(100);
                    showAll.setVisibility(View.GONE);
                    noShowAll.setVisibility(View.VISIBLE);
                    break;
                case R.id.noShowAll:
                    content.setMaxLines(6);
                    noShowAll.setVisibility(View.GONE);
                    showAll.setVisibility(View.VISIBLE);
                    break;
                case R.id.location:
                    // Opens the map screen with the post's latitude, longitude and address as
                    // extras.
                    Intent intent = new Intent(context, ActivityChattingGeo.class);
                    intent.putExtra("latitude", Double.valueOf(bean.getLATITUDE()));
                    intent.putExtra("longitude", Double.valueOf(bean.getLONGITUDE()));
                    intent.putExtra("location", bean.getADDRESS());
                    context.startActivity(intent);
                    break;
                case R.id.deleteInfo:
                    WringDialog dialog = new WringDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("text", context.getString(R.string.deleteAlumni));
                    dialog.setArguments(bundle);
                    dialog.show(fragmentManager, "dailog");
                    // The row is not removed here; the confirmation only forwards the post id and
                    // position to the host.
                    dialog.setSureOnClickeLisenter(new WringDialog.sureOnClickeLisenter() {
                        @Override
                        public void onClick() {
                            if (lisenter != null) {
                                //删除动态
                                lisenter.deleteDynamic(bean.getSPEAK_ID(), position);
                            }
                        }
                    });
                    break;
                case R.id.headPortrait:
                    lisenter.headIntent(bean.getSPEAK_USER());
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {

            // Only the content view copies text. Returning true for any long press consumes it, so
            // no click follows.
            if (view.getId() == R.id.content) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", content.getText().toString());
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                }
                Log.e("cc", "onLongClick: " + content.getText().toString());
                Utils.showShortToast(context, "复制文本成功！");
            }

            return true;
        }
    }

    /**
     * Refetches the post at that position from the server and refreshes its like and comment
     * views.
     */
    public void setPostionItem(int postionItem) {
        getDynamic(postionItem);
    }

    //回复评论
    private void replyComment(final replyCommentBody body, String name, final int position) {
        // Shows an input dialog hinted with the receiver's name. A non-empty message is sent, and
        // when the response status is 1000 the server's saved reply is appended locally through
        // newReply.
        EditTextDiaLog diaLog = new EditTextDiaLog();
        Bundle bundle = new Bundle();
        bundle.putString("hint", "回复 " + name);
        diaLog.setArguments(bundle);
        diaLog.setOnClickLisenter(new EditTextDiaLog.OnClickLisenter() {
            @Override
            public void sendMessage(String msg) {

                // An empty message shows a toast and sends nothing.
                if (TextUtils.isEmpty(msg)) {
                    Utils.showShortToast(alumniAdapter.this.context, "回复不能为空！");
                    return;
                }
                body.setReplyContent(msg);
                AlumnihttpHelper.getInstance()
                        .reply(body)
                        .enqueue(new Callback<MyHttpResult<saveReplyBean>>() {
                            @Override
                            public void onResponse(Call<MyHttpResult<saveReplyBean>> call, Response<MyHttpResult<saveReplyBean>> response) {
                                if (response.body() != null && response.body().getStatus() == 1000) {
                                    //刷新评论列表
                                    newReply(position, response.body().getResult());
                                } else {
                                    Utils.showShortToast(alumniAdapter.this.context, "服务器异常！");
                                }
                            }

                            @Override
                            public void onFailure(Call<MyHttpResult<saveReplyBean>> call, Throwable t) {
                                // Network failures are passed to RetrofitNetUtils.isNet together
                                // with the context.
                                RetrofitNetUtils.isNet(t, context);
                            }
                        });
            }

            @Override
            public void hight(ChatBottomViewPop bottomView) {

            }
        });
        diaLog.show(fragmentManager, "log");
    }

    /**
     * Asks for confirmation, then sends "P-01" entries to deleteComment and all other types to
     * deleteReplyList. The dialog is dismissed right after the request starts, without waiting for
     * its result.
     */
    private void deleteReply(final String type, final String replyId, final int adapterPosition) {
        final deleteDialog delete = new deleteDialog();
        delete.show(fragmentManager, "delete");
        delete.setOnClickLisenter(new deleteDialog.OnClickLisenter() {
            @Override
            public void delete() {
                if ("P-01".equals(type)) {
                    deleteComment(replyId, adapterPosition);
                } else {
                    deleteReplyList(replyId, adapterPosition);
                }
                delete.dismiss();
            }
        });
    }

    //删除评论
    private void deleteComment(String commentId, final int position) {
        // On status 1000 the post is refetched rather than edited locally, so the comment list and
        // count come from the server.
        AlumnihttpHelper.getInstance()
                .deleteComment(new deleteCommentBody(commentId, LoginUtils.getUserId(context)))
                .enqueue(new Callback<MyHttpResult<zanBean>>() {
                    @Override
                    public void onResponse(Call<MyHttpResult<zanBean>> call, Response<MyHttpResult<zanBean>> response) {
                        if (response.body() != null && response.body().getStatus() == 1000) {
                            //更新数据
                            getDynamic(position);
                        } else {
                            Utils.showShortToast(context, "服务器异常！");
                        }
                    }

                    @Override
                    public void onFailure(Call<MyHttpResult<zanBean>> call, Throwable t) {
                        RetrofitNetUtils.isNet(t, context);
                    }
                });
    }

    private void deleteReplyList(String replyId, final int adapterPosition) {
        // Same flow as deleteComment, but through the reply deletion call.
        AlumnihttpHelper.getInstance()
                .deleteReply(new deleteReplyBody(replyId, LoginUtils.getUserId(context)))
                .enqueue(new Callback<MyHttpResult<zanBean>>() {
                    @Override
                    public void onResponse(Call<MyHttpResult<zanBean>> call, Response<MyHttpResult<zanBean>> response) {
                        if (response.body() != null && response.body().getStatus() == 1000) {
                            //更新数据
                            getDynamic(adapterPosition);
                        } else {
                            Utils.showShortToast(context, "服务器异常！");
                        }
                    }

                    @Override
                    public void onFailure(Call<MyHttpResult<zanBean>> call, Throwable t) {
                        RetrofitNetUtils.isNet(t, context);
                    }
                });
    }

    /**
     * 更新某一条动态
     *
     * @param position
     */
    private void getDynamic(final int position) {

        // The SPEAK_ID is read from the row at position when the request is made, and the result
        // is written to whatever row sits at that index when the response arrives.
        AlumnihttpHelper.getInstance()
                .getDynmicOne(new DynmicBody(date.get(position).getSPEAK_ID(), LoginUtils.getUserId(context)))
                .enqueue(new Callback<MyHttpResult<getDynmicBean>>() {
                    @Override
                    public void onResponse(Call<MyHttpResult<getDynmicBean>> call, Response<MyHttpResult<getDynmicBean>> response) {
                        if (response.body() != null && response.body().getStatus() == 1000) {
                            // Only the comments, comment count, praise state and like count are
                            // copied. Any status other than 1000 leaves the row unchanged and
                            // shows no message.
                            date.get(position).setCOMMENT_LIST(response.body().getResult().getCOMMENT_LIST());
                            date.get(position).setCOMMENT_NUM(response.body().getResult().getCOMMENT_NUM());
                            date.get(position).setPRAISE(response.body().getResult().getPRAISE());
                            date.get(position).setSPEAK_PRAISE_NUM(response.body().getResult().getSPEAK_PRAISE_NUM());
                            //刷新该动态
                            notifyItemChanged(position, "replyAndZan");
                        }
                    }

                    @Override
                    public void onFailure(Call<MyHttpResult<getDynmicBean>> call, Throwable t) {
                        RetrofitNetUtils.isNet(t, context);
                    }
                });
    }

    //回调监听
    public interface onAdapterLisenter {

        /**
         * action receives the adapter's from value.
         */
        void intentDetils(String speakId, int postion, String action);

        /**
         * isZan receives the post's current PRAISE value, not the new one.
         */
        void zan(String isZan, String SPEAK_ID, String SPEAK_USER, int position);

        void headIntent(String userId);

        void openEditText(String id, int postion);

        /**
         * Called only after the delete confirmation, with the id and position captured at the tap.
         */
        void deleteDynamic(String speakId, int position);

        /**
         * Fired by taps on the header avatar, nickname or sign.
         */
        void setUserInfo();
    }

    /**
     * Views of the header row; noData is shown when only the placeholder remains in date.
     */
    public class UserInfoHolder extends RecyclerView.ViewHolder {
        LinearLayout noData;
        CircleImageView headPortrait;
        TextView nickName, sign, alumni_num, BJMC;

        private UserInfoHolder(@NonNull View itemView) {
            super(itemView);
            noData = itemView.findViewById(R.id.noData);
            headPortrait = itemView.findViewById(R.id.headPortrait);
            nickName = itemView.findViewById(R.id.nickName);
            sign = itemView.findViewById(R.id.sign);
            alumni_num = itemView.findViewById(R.id.alumni_num);
            BJMC = itemView.findViewById(R.id.BJMC);
        }
    }
}
