/*
 * Callbacks the profile presenter makes into its screen: a posts page, user info, an empty page,
 * or a message.
 */
package com.norlatro.itfer.AlumniCircle;

import com.norlatro.itfer.AlumniCircle.bean.MyDynamicBean;
import com.norlatro.itfer.AlumniCircle.bean.infoBean;

public interface infoCenterView {
    void setMynamic(MyDynamicBean bean);

    void showToast(String text);

    void noData();

    void setUserInfo(infoBean bean);
}
