package com.norlatro.itfer.AlumniCircle.http;

import com.norlatro.itfer.AlumniCircle.bean.commentDetalsBean;

/**
 * What commentDetailsPresenter tells the post-detail screen.
 */
public interface commentDetailsView {
    void setDynamic(commentDetalsBean bean);

    void Deleted();

    void showToast(String msg);
}
