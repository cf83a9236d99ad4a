/*
 * A screen implements every method, even one that needs only a few of them.
 */
package com.norlatro.itfer.AlumniCircle;

import com.norlatro.itfer.AlumniCircle.bean.alumniInfoBean;
import com.norlatro.itfer.AlumniCircle.bean.initAlumniBean;
import com.norlatro.itfer.AlumniCircle.bean.labelBean;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;

import java.util.List;

/**
 * What alumniPresenter tells a screen of the alumni circle.
 */
public interface alumniView {
    void initDate(List<alumniInfoBean> date);

    void saveDate(initAlumniBean bean, boolean flag);

    void initAlumniInfo(boolean flag);

    void noInit();

    void getLabel(List<labelBean> list);

    /**
     * flag is true after a like and false after a cancel. position is the value given to the
     * presenter.
     */
    void Zan(boolean flag, zanBean bean, int position);

    void reply(saveCommentBean bean, String content, int position);

    void delete(int position);

    void noData();

    void showToast(String text);
}
